// Stand-in backend for tests and the start command (stubs/server): one endpoint's handler.
package com.welrorio.fanxian.server;

/** Answers one path; the result becomes {@code data} of the envelope, a Refusal its code and errMsg. */
@FunctionalInterface
public interface Route {
    Object handle(Req r) throws Refusal;
}
