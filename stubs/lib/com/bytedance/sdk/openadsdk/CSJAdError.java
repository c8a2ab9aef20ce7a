// Stand-in for Pangle's CSJAdError (com.bytedance.sdk.openadsdk), which no registry serves. The placeholder splash
// always loads, so none is ever made.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}
