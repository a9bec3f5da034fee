// Stand-in for the wtlogin SDK (not served): a ticket kept for an account; _sig is its signature (the skey).
package oicq.wlogin_sdk.request;

public class Ticket {

    public byte[] _sig;

    public Ticket(byte[] sig) {
        this._sig = sig;
    }
}
