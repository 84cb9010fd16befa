package ws.e2m.nte.models;

/**
 * A country choice of the account screen. No member is used yet.
 */
public class Country {
}
