/* Stand-in for the RongCloud IM client (not the real library): a connection is a token held. */
package io.rong.imlib;

public class RongIMClient {
    private String token;

    public enum ErrorCode {
        NOT_CONNECTED
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Succeeds at once, giving the token as user id; the real client connects over the network.
     */
    public void connect(String token, ConnectCallback callback) {
        this.token = token;
        callback.onSuccess(token);
    }

    public void removeMemberFromDiscussion(String discussionId, String userId, OperationCallback callback) {
        if (token == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess();
        }
    }
}
