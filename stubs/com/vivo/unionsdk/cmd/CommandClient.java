/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. It answers as a service app with nobody logged in: a login is cancelled, a pay fails, the real-name query
 * fails, the order query finds no order; it has no abilities. Answers come later on the main thread, as the
 * app's would.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.plugin.BasePluginClient;
import com.vivo.unionsdk.utils.LOG;

public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void onInvokerChanged(BasePluginClient client) {
    }

    public void onReceiveServerCommand(int commandId, String data, boolean isSync) {
        LOG.d("CommandClient", "from service app: " + commandId + " " + data);
    }

    public boolean checkApkAbility(String ability) {
        return false;
    }

    public void sendCommandToServer(String packageName, final BaseCommand command) {
        LOG.d("CommandClient", "to service app: " + command);
        if (command instanceof GetRealNameInfoCommand) {
            answer(new Runnable() {
                @Override
                public void run() {
                    SdkCore.getInstance().onRealNameInfo(false, -1);
                }
            });
        } else if (command instanceof QueryOrderCommand) {
            answer(new Runnable() {
                @Override
                public void run() {
                    SdkCore.getInstance().onOrderHandled("[]");
                }
            });
        } else if (command instanceof JumpCommand) {
            final int jumpType = ((JumpCommand) command).getJumpType();
            if (jumpType == 2) {
                answer(new Runnable() {
                    @Override
                    public void run() {
                        SdkCore.getInstance().onLoginCancel("service");
                    }
                });
            } else if (jumpType == 3 || jumpType == 27 || jumpType == 39 || jumpType == 40 || jumpType == 45) {
                answer(new Runnable() {
                    @Override
                    public void run() {
                        OrderResultInfo info = new OrderResultInfo.Builder()
                                .cpOrderNumber(command.getParam("cpOrderNumber")).resultCode(-1).build();
                        SdkCore.getInstance().onPayFailed(info, false, true);
                    }
                });
            }
        }
    }

    private void answer(Runnable runnable) {
        handler.post(runnable);
    }
}
