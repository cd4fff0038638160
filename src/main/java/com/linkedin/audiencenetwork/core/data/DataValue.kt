/*
 * Models typed data values: each scalar variant wraps a nullable primitive or string together with
 * a Timestamp, and each list variant wraps a nullable list of one scalar variant. Scalar equality
 * and hashing look only at the subclass and the wrapped value, so the timestamp is carried along
 * but never compared. List variants check size, then element classes index by index, then compare
 * as sets and hash by the same set. Each list variant exposes the element with the newest
 * timestamp as latest. The list rule depends on the scalar one, since building the sets relies on
 * each element's equals and hashCode.
 */
package com.linkedin.audiencenetwork.core.data

import com.linkedin.audiencenetwork.core.Timestamp

/**
 * Sealed, so every variant is declared here and a when over DataValue can be exhaustive.
 */
sealed class DataValue : DataModel {
  /**
   * The generated copy and toString still include timestamp; only equals and hashCode are
   * overridden to leave it out.
   */
  data class StringValue(val value: String?, val timestamp: Timestamp) : DataValue() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      // Equal when both are StringValue with an equal value, whatever their timestamps:
      // StringValue("a", t1) equals StringValue("a", t2). A null other makes the javaClass
      // comparison false rather than throwing.
      return javaClass == other?.javaClass && value == (other as? StringValue)?.value
    }

    override fun hashCode(): Int {
      // Hash from the value alone, with 0 for a null value, so it stays consistent with an equals
      // that ignores the timestamp.
      return value?.hashCode() ?: 0
    }
  }

  data class LongValue(val value: Long?, val timestamp: Timestamp) : DataValue() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      return javaClass == other?.javaClass && value == (other as? LongValue)?.value
    }

    override fun hashCode(): Int {
      return value?.hashCode() ?: 0
    }
  }

  data class IntValue(val value: Int?, val timestamp: Timestamp) : DataValue() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      return javaClass == other?.javaClass && value == (other as? IntValue)?.value
    }

    override fun hashCode(): Int {
      return value?.hashCode() ?: 0
    }
  }

  data class FloatValue(val value: Float?, val timestamp: Timestamp) : DataValue() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      return javaClass == other?.javaClass && value == (other as? FloatValue)?.value
    }

    override fun hashCode(): Int {
      return value?.hashCode() ?: 0
    }
  }

  data class DoubleValue(val value: Double?, val timestamp: Timestamp) : DataValue() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      return javaClass == other?.javaClass && value == (other as? DoubleValue)?.value
    }

    override fun hashCode(): Int {
      return value?.hashCode() ?: 0
    }
  }

  data class BooleanValue(val value: Boolean?, val timestamp: Timestamp) : DataValue() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      return javaClass == other?.javaClass && value == (other as? BooleanValue)?.value
    }

    override fun hashCode(): Int {
      return value?.hashCode() ?: 0
    }
  }

  sealed class ListDataValue<T : DataValue> : DataValue() {
    /**
     * Element carrying the largest timestampInMillis, or null when the list is null or empty.
     */
    abstract val latest: T?
  }

  data class ListStringValue(val value: List<StringValue>?) : ListDataValue<StringValue>() {
    /**
     * maxByOrNull keeps the first of equal maxima, so for stamps 5, 9, 9 the element at index 1 is
     * returned.
     */
    override val latest: StringValue?
      get() = value?.maxByOrNull { it.timestamp.timestampInMillis }

    override fun equals(other: Any?): Boolean {
      // Unlike the scalar equals there is no identity shortcut. A different class, including
      // another list variant, is never equal.
      if (other == null || javaClass != other.javaClass) return false

      val other = other as ListStringValue
      // A null list equals only another null list, so a null list and an empty list differ.
      if (value == null || other.value == null) return value == other.value
      if (value.size != other.value.size) return false

      // Return false early in case of schema mismatch
      for (i in 0 until value.size) {
        // Compares runtime classes at matching positions, so order matters for this check even
        // though the final comparison ignores it.
        if (other.value[i].javaClass != value[i].javaClass) {
          return false
        }
      }
      // Order is ignored and repeated elements collapse: [x, y] and [y, x] are equal, and elements
      // that differ only by timestamp count as one set member.
      return value.size == other.value.size && value.toSet() == other.value.toSet()
    }

    override fun hashCode(): Int {
      // Hashes the same set that equals compares, so lists that are equal get the same hash. A
      // null list hashes to 0.
      return value?.toSet()?.hashCode() ?: 0
    }
  }

  data class ListLongValue(val value: List<LongValue>?) : ListDataValue<LongValue>() {
    override val latest: LongValue?
      get() = value?.maxByOrNull { it.timestamp.timestampInMillis }

    override fun equals(other: Any?): Boolean {
      if (other == null || javaClass != other.javaClass) return false

      val other = other as ListLongValue
      if (value == null || other.value == null) return value == other.value
      if (value.size != other.value.size) return false

      // Return false early in case of schema mismatch
      for (i in 0 until value.size) {
        if (other.value[i].javaClass != value[i].javaClass) {
          return false
        }
      }
      return value.size == other.value.size && value.toSet() == other.value.toSet()    }

    override fun hashCode(): Int {
      return value?.toSet()?.hashCode() ?: 0
    }
  }

  data class ListIntValue(val value: List<IntValue>?) : ListDataValue<IntValue>() {
    override val latest: IntValue?
      get() = value?.maxByOrNull { it.timestamp.timestampInMillis }

    override fun equals(other: Any?): Boolean {
      if (other == null || javaClass != other.javaClass) return false

      val other = other as ListIntValue
      if (value == null || other.value == null) return value == other.value
      if (value.size != other.value.size) return false

      // Return false early in case of schema mismatch
      for (i in 0 until value.size) {
        if (other.value[i].javaClass != value[i].javaClass) {
          return false
        }
      }
      return value.size == other.value.size && value.toSet() == other.value.toSet()    }

    override fun hashCode(): Int {
      return value?.toSet()?.hashCode() ?: 0
    }
  }

  data class ListFloatValue(val value: List<FloatValue>?) : ListDataValue<FloatValue>() {
    override val latest: FloatValue?
      get() = value?.maxByOrNull { it.timestamp.timestampInMillis }

    override fun equals(other: Any?): Boolean {
      if (other == null || javaClass != other.javaClass) return false

      val other = other as ListFloatValue
      // Same null rule as the other list variants: both null is equal, exactly one null is not.
      if (value == null || other.value == null) return value == other.value
      if (value.size != other.value.size) return false

      // Return false early in case of schema mismatch
      for (i in 0 until value.size) {
        if (other.value[i].javaClass != value[i].javaClass) {
          return false
        }
      }
      return value.size == other.value.size && value.toSet() == other.value.toSet()
    }

    override fun hashCode(): Int {
      return value?.toSet()?.hashCode() ?: 0
    }
  }

  data class ListDoubleValue(val value: List<DoubleValue>?) : ListDataValue<DoubleValue>() {
    override val latest: DoubleValue?
      get() = value?.maxByOrNull { it.timestamp.timestampInMillis }

    override fun equals(other: Any?): Boolean {
      if (other == null || javaClass != other.javaClass) return false

      val other = other as ListDoubleValue
      if (value == null || other.value == null) return value == other.value
      if (value.size != other.value.size) return false

      // Return false early in case of schema mismatch
      for (i in 0 until value.size) {
        if (other.value[i].javaClass != value[i].javaClass) {
          return false
        }
      }
      return value.size == other.value.size && value.toSet() == other.value.toSet()
    }

    override fun hashCode(): Int {
      return value?.toSet()?.hashCode() ?: 0
    }
  }

  data class ListBooleanValue(val value: List<BooleanValue>?) : ListDataValue<BooleanValue>() {
    /**
     * Uses the same newest-timestamp selection; a list with stamps 3 and 7 yields the stamp-7
     * element.
     */
    override val latest: BooleanValue?
      get() = value?.maxByOrNull { it.timestamp.timestampInMillis }

    override fun equals(other: Any?): Boolean {
      if (other == null || javaClass != other.javaClass) return false

      val other = other as ListBooleanValue
      if (value == null || other.value == null) return value == other.value
      if (value.size != other.value.size) return false

      // Return false early in case of schema mismatch
      for (i in 0 until value.size) {
        if (other.value[i].javaClass != value[i].javaClass) {
          return false
        }
      }
      return value.size == other.value.size && value.toSet() == other.value.toSet()
    }

    override fun hashCode(): Int {
      // An empty list also hashes to 0, the hash of an empty set, matching a null list even though
      // the two are unequal; unequal objects may share a hash.
      return value?.toSet()?.hashCode() ?: 0
    }
  }
}
