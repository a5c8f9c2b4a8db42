// Stand-in for the AppLovin MAX SDK's AppLovinSdk: only the type that adapters are built with.
package com.applovin.sdk;

public class AppLovinSdk {
}
