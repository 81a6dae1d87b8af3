// Stand-in for the X5 browser engine's SslError (Tencent TBS SDK), which can't be had here. The
// app only passes it on (to the default client, which cancels the load), so it has no members.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
