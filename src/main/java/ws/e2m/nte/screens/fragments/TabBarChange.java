package ws.e2m.nte.screens.fragments;

/**
 * The type of ConferenceDetailsFragment.mTBChange, which nothing sets or calls; it has no members.
 */
public interface TabBarChange {
}
