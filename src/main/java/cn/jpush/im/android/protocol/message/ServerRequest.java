/*
 * Abstract base for client requests that the server answers: subclasses build the outgoing packet,
 * send it in execute, and handle onResponse or onFailure. A request is registered under requestId
 * in RequestRegistry.requests, and dispatchResponse looks it up there to route a reply. Codes
 * 800013 and 800016 are diverted into a logout and onFailure. Error paths invoke the optional
 * BasicCallback and unregister the request, and getExecutor picks the UI or background executor
 * from that callback's setting.
 */
package cn.jpush.im.android.protocol.message;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.core.protocol.transport.request.Request;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.RequestRegistry;
import cn.jpush.im.android.message.ConfigChecker;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.jpush.annotations.Expose;

import java.util.concurrent.Executor;

public abstract class ServerRequest
{
    /**
     * Four-slot text table. Index 3 is the log tag, and indexes 0 to 2 are messages used by
     * dispatchResponse.
     */
    private static final String[] STRINGS;
    /**
     * May be null. When null, getExecutor falls back to the main executor and onError passes null
     * to ConfigChecker.invokeCallback.
     */
    protected BasicCallback callback;
    protected int type;
    @Expose
    protected long requestId = 0L;
    @Expose
    protected long targetId = 0L;

    // XOR-decodes the string table with a five-key cycle
    static
    {
        // Same decoding scheme as ProtocolPacket with a different key cycle. step -1 fills slot 0,
        // steps 0 and 1 fill slots 1 and 2, and step 2 fills slot 3 and publishes STRINGS.
        String[] table = new String[4];
        String encoded = "";
        int step = -1;
        int slot = 0;
        String[] result = table;
        next: while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int ready;
            if(length <= 1)
            {
                position = 0;
                ready = 0;
            }
            else
            {
                position = 0;
                ready = 1;
            }
            while (true)
            {
                if(ready == 0)
                {
                    int cursor = position;
                    char[] buffer = chars;
                    while (true)
                    {
                        char ch = chars[cursor];
                        int key;
                        switch(position % 5)
                        {
                            case 0:
                                key = 94;
                                break;
                            case 1:
                                key = 48;
                                break;
                            case 2:
                                key = 79;
                                break;
                            case 3:
                                key = 53;
                                break;
                            default:
                                key = 73;
                                break;
                        }
                        chars[cursor] = (char) (key ^ ch);
                        position++;
                        if(length != 0)
                        {
                            break;
                        }
                        cursor = length;
                        chars = buffer;
                    }
                    chars = buffer;
                    ready = 1;
                    continue;
                }
                if(length <= position)
                {
                    String decoded = new String(chars).intern();
                    switch(step)
                    {
                        case 0:
                            table[slot] = decoded;
                            encoded = "";
                            step = 1;
                            slot = 2;
                            table = result;
                            continue next;
                        case 1:
                            table[slot] = decoded;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            table = result;
                            continue next;
                        case 2:
                            table[slot] = decoded;
                            STRINGS = result;
                            break next;
                        default:
                            table[slot] = decoded;
                            encoded = "";
                            step = 0;
                            slot = 1;
                            table = result;
                            continue next;
                    }
                }
                ready = 0;
            }
        }
    }

    public ServerRequest(int type, long targetId, long requestId)
    {
        this.type = type;
        this.requestId = requestId;
        this.targetId = targetId;
    }

    /**
     * Package-private hook: buildRequest passes targetId and the caller's content in.
     */
    abstract ProtocolPacket buildPacket(long targetId, String content);

    public abstract void execute();

    /**
     * Reports the error through the callback first, then removes the request by its boxed
     * requestId so later replies no longer find it.
     */
    protected final void onError(int code, String message)
    {
        ConfigChecker.invokeCallback(this.callback, code, message);
        RequestRegistry.requests.remove(Long.valueOf(this.requestId));
    }

    public abstract void onResponse(ProtocolPacket packet);

    public final void setCallback(BasicCallback callback)
    {
        this.callback = callback;
    }

    public abstract void onFailure(String reason);

    /**
     * Pairs requestId with a freshly built packet, so a reply can be matched back to this request
     * through the registry.
     */
    public final Request buildRequest(String content)
    {
        return new Request(this.requestId, this.buildPacket(this.targetId, content));
    }

    /**
     * A callback with isRunInUIThread true, or no callback at all, gets Task.MainExecutor;
     * otherwise it gets Task.BackgroundExecutor.
     */
    public final Executor getExecutor()
    {
        Executor executor;
        if(this.callback != null)
        {
            if(this.callback.isRunInUIThread())
            {
                executor = Task.MainExecutor;
            }
            else
            {
                executor = Task.BackgroundExecutor;
            }
        }
        else
        {
            executor = Task.MainExecutor;
        }

        return executor;
    }

    /**
     * Routes a reply to the registered request, which can be a different instance from the
     * receiver. If no registration exists, the reply is only logged at debug level.
     */
    public final void dispatchResponse(ProtocolPacket protocolPacket)
    {
        int needRelogin = 0;
        ServerRequest serverRequest = RequestRegistry.requests.get(this.requestId);
        if(serverRequest == null)
        {
            Logger.debug(STRINGS[3], STRINGS[0]);
        }
        else
        {
            // Requires protocolPacket.info to be set, as it is for packets parsed from bytes.
            int code = protocolPacket.info.getCode();
            String reason = null;
            // Replies of type 2 skip the session-state check and always go to onResponse.
            if(protocolPacket.getType() != 2)
            {
                switch(code)
                {
                    case 800013:
                    case 800016:
                        // getMyInfo is evaluated when the event is built, which is before logout
                        // runs. Handlers therefore receive the user info as it was before logout.
                        EventBus.getDefault().post(new LoginStateChangeEvent(JMessageClient.getMyInfo(), LoginStateChangeEvent.Reason.user_login_status_unexpected));
                        JMessageClient.logout();
                        reason = STRINGS[2];
                        needRelogin = 1;
                        break;
                    default:
                        break;
                }
            }

            // A session failure calls onFailure with the relogin reason instead of onResponse.
            // Both calls go to the registered request.
            if(needRelogin != 0)
            {
                Logger.error(STRINGS[3], STRINGS[1]);
                serverRequest.onFailure(reason);
            }
            else
            {
                serverRequest.onResponse(protocolPacket);
            }
        }

    }

    public final int getType()
    {
        return this.type;
    }

    public final BasicCallback getCallback()
    {
        return this.callback;
    }

    /**
     * Adapter that lets a Task chain end in onError. It reports a fixed code and message to the
     * owning request when then runs, whatever the finished task's result.
     */
    public static final class ErrorContinuation implements Continuation
    {
        private ServerRequest owner;
        private int errorCode;
        private String errorMessage;

        public ErrorContinuation(ServerRequest serverRequest, int errorCode, String message) {
            this.owner = serverRequest;
            this.errorCode = errorCode;
            this.errorMessage = message;
        }

        @Override
        public final Object then(Task task) throws Exception {
            // Invokes the owner's callback and unregisters it; the null return gives the next task
            // in the chain no result.
            this.owner.onError(this.errorCode, this.errorMessage);
            return null;
        }
    }
}
