/*
 * Runnable that AgentManager.login(type) posts to MainHandler. When run, it looks up the agent for
 * agentType and calls the one-argument login with a SimpleLoginCallback, or does nothing if no
 * agent matches.
 */
package com.app.pay;

import com.app.share.ShareSdk;

public class SimpleLoginTask implements Runnable {

    public final int agentType;

    public SimpleLoginTask(AgentManager agentManager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run(){

        AgentManager agentManager = AgentManager.getInstance();
        ShareSdk agent = agentManager.getAgent(this.agentType);
        if (agent != null) {
            agent.login(new SimpleLoginCallback(this));
        }

    }

}
