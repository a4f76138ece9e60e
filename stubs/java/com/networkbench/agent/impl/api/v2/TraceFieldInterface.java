// Stand-in for the Tingyun monitoring agent (not served): a marker interface left by its instrumentation.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
