// Stand-in for the Facebook SDK's GameRequestContent (an outside SDK, not rebuilt): a game request to
// send ("to": user ids separated by commas).
package com.facebook.share.model;

public final class GameRequestContent {

    public enum ActionType {
        SEND, ASKFOR, TURN
    }

    private String message;
    private String to;
    private ActionType actionType;
    private String objectId;

    public String getMessage() {
        return message;
    }

    public String getTo() {
        return to;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getObjectId() {
        return objectId;
    }

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) { content.message = message; return this; }
        public Builder setTo(String to) { content.to = to; return this; }
        public Builder setActionType(ActionType actionType) { content.actionType = actionType; return this; }
        public Builder setObjectId(String objectId) { content.objectId = objectId; return this; }
        public GameRequestContent build() { return content; }
    }
}
