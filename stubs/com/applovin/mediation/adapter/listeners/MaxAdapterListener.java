// Stand-in for the AppLovin MAX SDK's MaxAdapterListener: the common type of the listeners MAX gives adapters.
package com.applovin.mediation.adapter.listeners;

public interface MaxAdapterListener {
}
