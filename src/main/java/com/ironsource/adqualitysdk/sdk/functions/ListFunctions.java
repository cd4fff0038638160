/*
 * Runs a script function over a list: map collects each call's value, forEach discards them, and
 * filter keeps the items whose call result is truthy. Arguments arrive positionally: the items
 * list comes first, then the function, then either a ScriptContext or extra arguments. Each item
 * is put at index 0 of a shared argument list for the call and taken out afterwards. On any
 * exception the context name and a message from decrypt are passed to ErrorReporter, and the
 * original items are returned. The static fields are shared counters that every call updates
 * modulo 128.
 */
package com.ironsource.adqualitysdk.sdk.functions;

import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class ListFunctions extends BaseFunctions {

    private static long cipherKey;

    private static int stepCounter;

    private static int stepBase;

    // Calls the function for every item and returns the collected results.
    public final Object map(ScriptContext context, List<Object> list ) {
        // This read is outside the try, so an exception from it leaves the method instead of being
        // reported.
        List items = getArg(list, 0, List.class);
        ScriptCallable function;
        List callArgs;
        ScriptContext callContext;
        try {
            function = getArg(list, 1, ScriptCallable.class);
            // Default is an empty extra-argument list, so with only items and function each call
            // receives just the item.
            callArgs = new ArrayList();
            if (list.size() <= 2) {
                callContext = context;
            } else {
                int next = stepBase + 97;
                stepCounter = next % 128;
                // A third argument that is not a context makes everything from index 2 trailing
                // arguments, e.g. [items, fn, 5, "x"] calls fn(item, 5, "x") under the caller's
                // context.
                if (!isArgOfType(list, 2, ScriptContext.class)) {
                    callArgs = getArgsFrom(list, 2);
                    callContext = context;
                } else {
                    int next2 = stepBase + 123;
                    stepCounter = next2 % 128;
                    // A context at index 2 supplies the listener and context for every call, and
                    // extra arguments then start at index 3.
                    callContext = getArg(list, 2, ScriptContext.class);
                    if (list.size() > 3) {
                        int next3 = stepCounter + 89;
                        stepBase = next3 % 128;
                        callArgs = getArgsFrom(list, 3);
                    }
                }
            }
            List results = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                // Prepending the item and removing it on the next step lets one list serve every
                // iteration; skipping the removal would make each call see all earlier items too.
                callArgs.add(0, items.get(i));
                results.add(function.call(callContext.getListener(), callContext, callArgs).getValue());
                callArgs.remove(0);
            }
            return results;
        } catch (Exception e) {
            ErrorReporter.report(context.getName(), decrypt("", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 12391).intern(), e);
            // The input list is returned, not partial results, so a failure on the third item also
            // drops the first two mapped values.
            return items;
        }
    }

    // Runs map() only for its side effects.
    public final Object forEach(ScriptContext context, List<Object> list) {
        int next = stepBase + 1;
        stepCounter = next % 128;
        // Errors are already reported and absorbed inside map, so forEach always returns null.
        map(context, list);
        int next2 = stepBase + 83;
        stepCounter = next2 % 128;
        return null;
    }

    // Keeps the items for which the function returns a true result.
    public final Object filter(ScriptContext context, List<Object> list) {
        List items = getArg(list, 0, List.class);
        ScriptCallable function;
        List<Object> callArgs;
        ScriptContext callContext;
        try {
            function = getArg(list, 1, ScriptCallable.class);
            callArgs = new ArrayList<>();
            if (list.size() <= 2) {
                callContext = context;
            } else if (!isArgOfType(list, 2, ScriptContext.class)) {
                callArgs = getArgsFrom(list, 2);
                callContext = context;
            } else {
                int next = stepBase + 19;
                stepCounter = next % 128;
                if (next % 2 != 0) {
                    callContext = getArg(list, 5, ScriptContext.class);
                    if (list.size() > 2) {
                        callArgs = getArgsFrom(list, 3);
                    }
                } else {
                    // Same layout as map: context at index 2, trailing arguments from index 3.
                    callContext = getArg(list, 2, ScriptContext.class);
                    if (list.size() > 3) {
                        callArgs = getArgsFrom(list, 3);
                    }
                }
            }
            List results = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                callArgs.add(0, items.get(i));
                // Truthiness of the call's result decides membership, and the kept value is the
                // original item, not the function's return.
                if (function.call(callContext.getListener(), callContext, callArgs).isTruthy()) {
                    int next = stepCounter + 31;
                    stepBase = next % 128;
                    if (next % 2 != 0) {
                        results.add(items.get(i));
                    } else {
                        results.add(items.get(i));
                        ((ListFunctions) null).baseHashCode();
                        throw null;
                    }
                }
                callArgs.remove(0);
            }
            return results;
        } catch (Exception e) {
            ErrorReporter.report(context.getName(), decrypt("", 20100 - android.os.Process.getGidForName("")).intern(), e);
            // On failure the unfiltered input is returned.
            return items;
        }
    }

    // Decodes an obfuscated string by XOR-ing each char with a position-dependent key.
    private static String decrypt(String str, int key) {
        // Each output char is the input char XORed with the low 16 bits of cipherKey and with
        // index times key. The lock keeps concurrent calls from sharing CharCipherLock's static
        // index and key mid-loop.
        char[] charArray = str != null ? str.toCharArray() : null;
        String decoded;
        synchronized (CharCipherLock.lock) {
            CharCipherLock.key = key;
            char[] result = new char[charArray.length];
            CharCipherLock.index = 0;
            while (CharCipherLock.index < charArray.length) {
                result[CharCipherLock.index] = (char) ((CharCipherLock.index * CharCipherLock.key) ^ (charArray[CharCipherLock.index] ^ ((char) cipherKey)));
                CharCipherLock.index++;
            }
            decoded = new String(result);
        }
        return decoded;
    }

    private int baseHashCode() {
        return super.hashCode();
    }

    static {
        // Sets the starting counter value and the key that decrypt mixes into every char.
        stepBase = 1;
        cipherKey = -2313576284035903220L;
    }
}
