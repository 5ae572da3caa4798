/*
 * Carries one login result: the open id, user name and token that the login callback passes in
 * through plain setters.
 */
package sdk.vivo.union.account;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.log.services.callbacks.listeners.ResultMarker;

public class AccountInfo implements ResultMarker {
    public String token;
    public String userName;
    public String openId;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // Joins three decoded labels with each value in single quotes and a closing brace; a null
        // field prints as the text null.
        return StringDecryptor.decrypt(new byte[]{}, 136) + userName + "'"
                + StringDecoder.decode(new byte[]{}, 217) + openId + "'"
                + StringDecoder.decode(new byte[]{}, 154) + token + "'}";
    }
}
