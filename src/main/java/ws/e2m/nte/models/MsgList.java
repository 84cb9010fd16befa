/*
 * Accumulates MessageList summaries and, when handed a batch, saves them to the database in one
 * transaction through the shared helper.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

import ws.e2m.nte.utils.UtilClass;

public class MsgList extends Modify {

    private ArrayList<MessageList> msgList = new ArrayList<MessageList>();


    /**
     * Appends the batch, then passes the whole held list, earlier entries included, to
     * insertMessageList with the shared user ID. Success is marked only for a non-empty list
     * without exceptions, so endTransaction otherwise rolls back; errors are printed and
     * swallowed.
     */
    public void setMsgList(ArrayList<MessageList> msgList, String evid) {
        this.msgList.addAll(msgList);
        try {
            UtilClass.getInstance().getMyDbHelper().getDatabase()
                    .beginTransaction();
            if (getMsgList().size() > 0) {
                UtilClass.getInstance().getMyDbHelper().insertMessageList(evid, UtilClass
                        .getInstance().userid, getMsgList());

                UtilClass.getInstance().getMyDbHelper().getDatabase()
                        .setTransactionSuccessful();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            UtilClass.getInstance().getMyDbHelper().getDatabase()
                    .endTransaction();
        }

    }

    public void setMsgList(MessageList msgList, String evid) {

        this.msgList.add(msgList);


    }

    public ArrayList<MessageList> getMsgList() {

        return msgList;
    }
}
