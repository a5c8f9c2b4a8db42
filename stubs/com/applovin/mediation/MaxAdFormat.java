// Stand-in for the AppLovin MAX SDK's MaxAdFormat: only the type that banner loads are given.
package com.applovin.mediation;

public class MaxAdFormat {
}
