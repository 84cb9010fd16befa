/*
 * Pans a large drawable inside an image view by drag and fling, draws translucent booth rectangles
 * from the shared event data over it, and opens a booth list screen when a booth on the floor map
 * is tapped. Touch events go first to a gesture listener that drives an OverScroller.
 * computeScroll copies the scroller position into positionX and positionY and scrolls the view.
 * onDraw rebuilds the list of drawn booths on each pass, and onTouchEvent tests taps against that
 * list, so a tap can only match after a draw has run.
 */
package ws.e2m.nte.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

import java.util.ArrayList;

import ws.e2m.nte.models.DynamicBooth;
import ws.e2m.nte.screens.fragments.DynamicMap_BoothList_Fragment;

public class ScrollableImageView extends ImageView {
	
    /**
     * Current scroll offset in drawable pixels. It is added to touch coordinates to map a tap into
     * image space.
     */
    public int positionX=0;
    public int positionY=0;
    
    private GestureDetectorCompat gestureDetector;
    private OverScroller overScroller;
    private int screenW;
    private int screenH;
    private Context context;
    /**
     * Booths placed by the latest onDraw, each holding its boothRect. Taps are tested against this
     * list.
     */
    private ArrayList<DynamicBooth> drawnRectangleColl;
    /**
     * A roomID that is empty after trimming marks the floor map: every booth on the floor is drawn
     * and can be tapped. A non-empty roomID draws only that room's booth and turns off tap
     * navigation.
     */
    private String floorId = "",roomID = "";
    
    UtilClass util;

	// will set the floorID and roomID , when img is an map selection or donor/exhibitors
	public ScrollableImageView(Context context, String floorId, String roomID) {
		super(context);
		
		this.context = context;
		this.floorId = floorId;
		this.roomID = roomID;
		util =  UtilClass.getInstance();
		gestureDetector = new GestureDetectorCompat(context, gestureListener);
        overScroller = new OverScroller(context);
	}
	

	public ScrollableImageView(Context context) {
		super(context);
		
		this.context = context;		
		util =  UtilClass.getInstance();
		gestureDetector = new GestureDetectorCompat(context, gestureListener);
        overScroller = new OverScroller(context);
	}
	
	public String getFloorId() {
		return floorId;
	}
	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}
	public String getRoomID() {
		return roomID;
	}
	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	/**
	 * getMaxHorizontal and getMaxVertical subtract these sizes from the drawable size. Until this
	 * is called they are 0, so the scroll range is the whole drawable.
	 */
	public void setViewPortSize(int width, int height) {
        this.screenW = width;
        this.screenH = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
              // The gesture detector sees every event before the switch, so drag and fling
              // scrolling happen whatever the action is.
              this.gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("MotionEvent", "ACTION_DOWN");
                
                System.out.println("event.getX():" + event.getX() + "event.getY():"
                		+ event.getY());
                
                // For example, a tap at view point (100, 50) with scroll (300, 200) is tested at
                // image point (400, 250). The first booth that contains it stores the scroll
                // offset in the shared utility and starts the booth list with that RoomID.
                if(roomID.trim().length() == 0){ // will perfome this task only root image
                Point   point = new Point();
                point.x = (int)event.getX() + positionX;  
                point.y = (int)event.getY() + positionY;
                
                for (DynamicBooth drawnrect : drawnRectangleColl) {
                	
                	if(drawnrect.boothRect.contains(point.x, point.y)){
                		
                		Bundle bnd = new Bundle();
                		bnd.putString("MAP_BOOTHID", drawnrect.RoomID);
                		util.currFloorScrXpos = positionX;
                		util.currFloorScrYpos = positionY;
                		
                		util.startFragment(context, new DynamicMap_BoothList_Fragment(),bnd);
                		break;
                	}
				}
                }
                invalidate();
                break;

            // ACTION_MOVE and ACTION_UP have no break, so both fall through to default and end
            // with invalidate.
            case MotionEvent.ACTION_MOVE:
                Log.i("MotionEvent", "ACTION_MOVE");
              
            case MotionEvent.ACTION_UP:
                Log.i("MotionEvent", "ACTION_UP");
            default:

                invalidate();
                break;
        }


        // Returning true keeps this view receiving the rest of the gesture's events.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        System.out.println("positionX" + positionX + "\npositionY:" +positionY);
        // While an animation is running, its current position becomes the scroll offset. Once it
        // is idle, springBack pulls an out-of-range offset back into 0..max on each axis.
        if (this.overScroller.computeScrollOffset()) {
            this.positionX = overScroller.getCurrX();
            this.positionY = overScroller.getCurrY();
            scrollTo(this.positionX, this.positionY);
        }
        else 
            this.overScroller.springBack(
                    this.positionX, this.positionY, 0, this.getMaxHorizontal(), 0, this.getMaxVertical());
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {

            // Stopping the scroller on touch down halts a running fling. Returning true lets the
            // detector go on to report scroll and fling.
            overScroller.forceFinished(true);
            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);

            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            overScroller.forceFinished(true);
            // Velocity is negated because moving the finger right must lower the offset to reveal
            // content on the left. Bounds are 0..max on each axis.
            ScrollableImageView.this.overScroller.fling(
            		ScrollableImageView.this.positionX,
            		ScrollableImageView.this.positionY,
                    (int) -velocityX,
                    (int) -velocityY,
                    0,
                    getMaxHorizontal(),
                    0,
                    getMaxVertical());
            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);



            return true;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        	overScroller.forceFinished(true);
            int distance_x = (int) distanceX;
            int distance_y = (int) distanceY;

            final int new_x_position = ScrollableImageView.this.positionX + distance_x;
            final int new_y_position = ScrollableImageView.this.positionY + distance_y;

            // The step is clamped so the target stays in range. For example, with positionX 10 and
            // distanceX -25 the target is -15, so distance_x becomes -25 - (-15) = -10 and lands
            // on 0. Any overshoot past the maximum is subtracted the same way.
            if (new_x_position < 0)
                distance_x = distance_x - new_x_position;
            else if (new_x_position > getMaxHorizontal())
                distance_x = distance_x - (new_x_position - getMaxHorizontal());

            if (new_y_position < 0)
                distance_y = distance_y - new_y_position;
            else if (new_y_position > getMaxVertical())
                distance_y = distance_y - (new_y_position - getMaxVertical());

            // A duration of 0 makes the scroller jump straight to the target, so the next
            // computeScroll applies the drag at once.
            ScrollableImageView.this.overScroller.startScroll(
                    ScrollableImageView.this.positionX,
                    ScrollableImageView.this.positionY,
                    distance_x,
                    distance_y,
                    0);

            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);

            return true;
        }
    };

    /**
     * Drawable width minus viewport width, floored at 0 so an image narrower than the view cannot
     * scroll sideways.
     */
    private int getMaxHorizontal() {
        final int width = getDrawable().getBounds().width() - this.screenW;
        return Math.max(0, width);
    }

    private int getMaxVertical() {
         final int height =  getDrawable().getBounds().height() - this.screenH;
        return Math.max(0, height);
    }

    Paint paint = new Paint();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Rebuilding the list on each draw keeps the tap targets in step with the current floorId
        // and roomID.
        drawnRectangleColl = new ArrayList<DynamicBooth>();
        
        canvas.save();     
        canvas.translate(1f, 1f);       
        canvas.restore();        
        canvas.save();
        // On the floor map, booths are chosen by floor only, using case-sensitive equals.
        if(roomID.trim().length() == 0){
        for (DynamicBooth dynamic_Booth : util.currentevents.listDynamicBooths) {
			if(floorId.equals(dynamic_Booth.FloorMapID)){
				
				Rect tempRect = new Rect();
				 paint.setColor(util.currentevents.getBranding().getHeaderBar());
				 paint.setStyle(Paint.Style.FILL_AND_STROKE);
				 paint.setStrokeWidth(3);
				 // setAlpha comes after setColor, so the header-bar color is drawn at alpha 150 of
				 // 255 and the map stays visible beneath it.
				 paint.setAlpha(150);
				 
				 // Booth edges are stored as strings and parsed into a Rect in drawable
				 // coordinates, the same space that tap points are shifted into.
				 int left = Integer.parseInt(dynamic_Booth.Left);
				 int top = Integer.parseInt(dynamic_Booth.Top);
				 int right = Integer.parseInt(dynamic_Booth.Right);
				 int bottom = Integer.parseInt(dynamic_Booth.Bottom);
				 				 				 
				 tempRect.set(left, top, right, bottom);
				 
				 // Storing the rect on the booth object is what lets onTouchEvent test it later.
				 dynamic_Booth.boothRect = tempRect;
				 drawnRectangleColl.add(dynamic_Booth);
				 canvas.drawRect(tempRect, paint);
			}
		}
        }
        else{
        	for (DynamicBooth dynamic_Booth : util.currentevents.listDynamicBooths) {
    			// In the single-room view, both floor and room must match, ignoring case.
    			if(floorId.equalsIgnoreCase(dynamic_Booth.FloorMapID) && roomID.equalsIgnoreCase(dynamic_Booth.RoomID)){
    				
    				Rect tempRect = new Rect();
    				 paint.setColor(util.currentevents.getBranding().getHeaderBar());
    				 paint.setStyle(Paint.Style.FILL_AND_STROKE);
    				 paint.setStrokeWidth(3);
    				 paint.setAlpha(150);
    				 
    				 int left = Integer.parseInt(dynamic_Booth.Left);
    				 int top = Integer.parseInt(dynamic_Booth.Top);
    				 int right = Integer.parseInt(dynamic_Booth.Right);
    				 int bottom = Integer.parseInt(dynamic_Booth.Bottom);
    				 				 				 
    				 tempRect.set(left, top, right, bottom);
    				 
    				 dynamic_Booth.boothRect = tempRect;
    				 drawnRectangleColl.add(dynamic_Booth);
    				 canvas.drawRect(tempRect, paint);
    			}
    		}
        }
              

        }
    }
