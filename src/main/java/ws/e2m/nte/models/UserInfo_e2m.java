/*
 * Holds a public list of UserDetail entries and a UtilClass obtained from getInstance(false).
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

import ws.e2m.nte.utils.UtilClass;

public class UserInfo_e2m {

	public ArrayList<UserDetail> UserDetail = new ArrayList<UserDetail>();
	private UtilClass utilclass = UtilClass.getInstance(false);

	public void setArr_userDetails(String string) throws Exception {

		for (UserDetail userdetail : UserDetail) {
		}
	}

}
