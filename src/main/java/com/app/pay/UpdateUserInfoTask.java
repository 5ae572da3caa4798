/*
 * Runnable that AgentManager.updateUserInfo(type, updateType) posts to MainHandler. When run, it
 * looks up the agent for agentType. An updateType of 0 calls the untyped updateUserInfo with
 * UpdateUserInfoCallback; any other value, such as 2, calls the typed overload with
 * UpdateUserInfoWithTypeCallback and passes that value. A missing agent makes it do nothing.
 */
package com.app.pay;

import com.app.share.ShareSdk;

public class UpdateUserInfoTask implements Runnable {

    public final int agentType;
    public final int updateType;

    public UpdateUserInfoTask(AgentManager agentManager, int agentType, int updateType) {
        this.updateType = updateType;
        this.agentType = agentType;
    }

    @Override
    public void run(){
        AgentManager agentManager = AgentManager.getInstance();
        ShareSdk agent = agentManager.getAgent(this.agentType);
        if (agent != null) {

            if(updateType == 0){
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            }else{
                agent.updateUserInfo(new UpdateUserInfoWithTypeCallback(this), updateType);
            }
        }
    }

}
