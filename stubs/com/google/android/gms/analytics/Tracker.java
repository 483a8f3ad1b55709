// Stand-in for the app analytics tracker; this build sends no analytics.
package com.google.android.gms.analytics;

public class Tracker {
}
