package ws.e2m.nte.adapters;

/**
 * The type of VoteFragment's conference adapter field; VoteFragment never creates one, so it has
 * no members.
 */
public class ConferenceAdapter {
}
