/*
 * Decodes the body of a subscribe or unsubscribe frame by its command code. Command 1 parses a
 * SubscribeRequest and 2 a SubscribeResponse, each passing its error field to setProtolError. The
 * mode is derived from the command after the base parse, and decode errors set mResult to -1114 or
 * -1115.
 */
package com.yx.quote.conduct.packet;

import com.yx.quote.QuoteLog;

import proto.ProtoInput;

import java.io.IOException;
import java.nio.ByteBuffer;

import quote.proto.api.message.model.SubscribeRequest;
import quote.proto.api.message.model.SubscribeResponse;

public class QuoteSubscribeInPacket extends BaseInPacket {
    private static final String TAG = "SubscribeInPacket";

    /**
     * Defaults to 1 and is overwritten on every parser call.
     */
    private int mMode = 1;//1-订阅,2-退订

    public int getMode() {
        return mMode;
    }

    @Override
    public ProtoInput parser(ByteBuffer buffer, ProtoInput input) {
        input = super.parser(buffer, input);
        // Any command other than 1, such as 2 or 0, gives mode 2.
        if (mCommand == 1) {
            mMode = 1;
        } else {
            mMode = 2;
        }

        return input;
    }

    @Override
    protected void parserBody(ProtoInput input) {
        try {
            // Commands other than 1 and 2 parse nothing and leave mResult unchanged.
            if (mCommand == 1) {
                SubscribeRequest request = SubscribeRequest.PARSER.parseFrom(input);
                setProtolError(request.error, request.getClass().getSimpleName());//protol_error
                if (isLogOpen()) {
                    QuoteLog.i(TAG, "parserBody:" + request.toString());
                }
            } else if (mCommand == 2) {
                SubscribeResponse response = SubscribeResponse.PARSER.parseFrom(input);
                setProtolError(response.error, response.getClass().getSimpleName());//protol_error
                if (isLogOpen()) {
                    QuoteLog.i(TAG, "parserBody:" + response.toString());
                }
            }
        } catch (IOException e) {
            // The failure is reported under the message type the command selects: SubscribeRequest
            // for command 1, and SubscribeResponse for every other command.
            parserError(e.toString(), mCommand == 1 ? SubscribeRequest.class.getSimpleName() : SubscribeResponse.class.getSimpleName(), "request");
            QuoteLog.i(TAG, e.toString());
            mResult = -1114;//协议解析失败
        } catch (Throwable e) {
            parserFailed(e.toString(), mCommand == 1 ? SubscribeRequest.class.getSimpleName() : SubscribeResponse.class.getSimpleName(), "request");
            QuoteLog.i(TAG, e.toString());
            mResult = -1115;//解析异常
        }
    }

    @Override
    public String toString() {
        return "SubscribeInPacket=>" + super.toString();
    }
}
