package bao.pay.thunderhammer.paybao.bean;

import java.io.Serializable;

/**
 * The signed-in user, kept in SharedPreferences by SPUtils; perfect is 1 once name and ID are set.
 */
public class UserBean implements Serializable {

    private String token;
    private int perfect;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPerfect() {
        return perfect;
    }

    public void setPerfect(int perfect) {
        this.perfect = perfect;
    }
}
