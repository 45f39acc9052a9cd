// Stand-in backend for tests and the start command (stubs/server): a refused call, sent as {"code":code,"errMsg":msg,"data":null}.
package com.welrorio.fanxian.server;

public class Refusal extends Exception {
    public final int code;

    public Refusal(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
