/*
 * Stand-in for the share SDK's send-message request (package com.tencent.mm.sdk.modelmsg): the
 * message and the scene it goes to (a single chat or the timeline).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        /** The request type this stand-in reports for a send-message request. */
        private static final int TYPE_SEND_MESSAGE = 2;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE_SEND_MESSAGE;
        }
    }
}
