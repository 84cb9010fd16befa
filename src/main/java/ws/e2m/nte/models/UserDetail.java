package ws.e2m.nte.models;

/**
 * One element of UserInfo_e2m.UserDetail. No member is used yet.
 */
public class UserDetail {
}
