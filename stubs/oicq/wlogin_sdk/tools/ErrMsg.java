// Stand-in for the wtlogin SDK (not served): the message that goes with a login result.
package oicq.wlogin_sdk.tools;

public class ErrMsg {

    private final String message;

    public ErrMsg(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
