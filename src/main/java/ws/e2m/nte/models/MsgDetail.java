/*
 * Accumulates MessageDetail entries and, when handed a batch, saves them to the database in one
 * transaction through the shared helper.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

import ws.e2m.nte.utils.UtilClass;

public class MsgDetail extends Modify {

    private ArrayList<MessageDetail> msgDetail = new ArrayList<MessageDetail>();

    /**
     * Appends the batch to what is already held and passes the whole held list to
     * insertMessageDetail with the shared user ID. The transaction is marked successful only when
     * that list is non-empty and no exception occurs. Otherwise endTransaction rolls it back, and
     * exceptions are printed, not rethrown.
     */
    public void setMsgDetail(ArrayList<MessageDetail> msgDetail, String evid) {

        this.msgDetail.addAll(msgDetail);
        try {
            UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();

            if (getMsgDetail().size() > 0) {
                UtilClass.getInstance().getMyDbHelper().insertMessageDetail(evid, UtilClass
                        .getInstance().userid, getMsgDetail());

                UtilClass.getInstance().getMyDbHelper().getDatabase()
                        .setTransactionSuccessful();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
        }
    }

    public void setMsgDetail(MessageDetail msgDetail, String evid) {

        this.msgDetail.add(msgDetail);


    }

    public ArrayList<MessageDetail> getMsgDetail() {

        return msgDetail;
    }
}
