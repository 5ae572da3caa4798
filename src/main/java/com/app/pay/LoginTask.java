/*
 * Runnable that AgentManager.login(type, mode) posts to MainHandler. When run, it looks up the
 * agent for agentType and calls login with loginType and a LoginTaskCallback. A missing agent
 * makes it do nothing.
 */
package com.app.pay;

import com.app.share.ShareSdk;

public class LoginTask implements Runnable {

    public final int loginType;
    public final int agentType;

    public LoginTask(AgentManager agentManager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run(){
        AgentManager agentManager = AgentManager.getInstance();
        ShareSdk agent = agentManager.getAgent(this.agentType);
        if (agent != null) {
            agent.login(this.loginType, new LoginTaskCallback(this));
        }
    }

}
