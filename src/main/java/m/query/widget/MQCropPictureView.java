/*
 * Shows a bitmap fitted inside the view with a four-corner crop frame over it, lets the user drag
 * the corners, the edge midpoints or the whole frame, and renders the cropped result as a new
 * bitmap. Corner positions are kept as offsets from the matching corners of the on-screen image
 * rect. onDraw recomputes that rect on every pass and, on the first draw after a new or rotated
 * bitmap, seeds the offsets from the crop size or aspect ratio. onTouchEvent copies the offsets on
 * down, and each move rebuilds them from that copy through setPositionPointOffset, which clamps to
 * the image and keeps corners a minimum distance from the opposite lines. getCropBitmap scales the
 * same offsets onto the bitmap, so at least one onDraw with a bitmap must have run before it is
 * called.
 */
package m.query.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import m.query.R;
import m.query.main.MQElement;
import m.query.utils.ColorUtils;
import m.query.utils.PointUtils;
import m.query.utils.ThreadUtils;

/**
 * Custom view that holds the picture, the crop frame state and the gesture state; the nested
 * CropPointRect carries one frame's corners in view coordinates.
 */
public class MQCropPictureView extends View {

    /**
     * Helper bound to this view; the code relies on it for dp-to-px conversion, color parsing,
     * styled attributes, toasts and running the rotation job.
     */
    MQElement element;
    AttributeSet mAttrs;

    // 判断是不是第一次绘图，在第一次绘图的时候，需要对 偏移进行计算。
    boolean mFirstDraw = false;

    /**
     * Corner ids in frame order: A (top-left), B (top-right), C (bottom-right), D (bottom-left).
     * getOffsetInImage indexes mMoveCropOffsets with the id minus one, so these ids must stay 1 to
     * 4.
     */
    private static final int PositionA = 1;
    private static final int PositionB = 2;
    private static final int PositionC = 3;
    private static final int PositionD = 4;

    /**
     * Edge-midpoint handle ids; getPointInPosition tests them only after all four corners, so a
     * corner wins wherever the touch squares overlap.
     */
    private static final int PositionABCenter = 5;
    private static final int PositionBCCenter = 6;
    private static final int PositionCDCenter = 7;
    private static final int PositionDACenter = 8;

    /**
     * Id for a touch inside the frame, which drags the whole frame; getPointInPosition returns 0
     * when nothing is hit.
     */
    private static final int PositionCrop = 9;

    // 是否缩放模式。
    boolean mScale = true;
    // 是否长方形模式
    boolean mRectangle = true;
    // 裁剪宽高，当宽高不设置的时候，就按照最大的尺寸进行设定。
    float mCropWidth;
    /**
     * Both sizes are in view pixels and are compared with the on-screen image rect. onDraw zeroes
     * either one that reaches the image rect's size, and that zero stays for later first draws.
     */
    float mCropHeight;
    // 是否显示放大镜。
    boolean mShowMagnifyingGlass;
    // 裁剪比例
    int mAspectRatioX;
    /**
     * Read only on a first draw, and only when a crop size is 0; both zero means no ratio, and the
     * offsets are then left as they are.
     */
    int mAspectRatioY;
    // 放大镜位图、位置和尺寸
    Bitmap mMagnifyingGlassBitmap;
    /**
     * Magnifier drawn at a fixed spot near the view's top-left; the size is both the side of the
     * magnifier bitmap and the side of the source square copied from mBitmap.
     */
    int mMagnifyingGlassTop;
    int mMagnifyingGlassLeft;
    int mMagnifyingGlassSize;

    // 当前按下点所处的位置
    int mCurrentPointPosition;
    // 线的颜色
    int mLineColor;
    // 点所处于图片中的偏移。
    PointF mCropOffsetA;
    /**
     * Each corner offset is measured from its own anchor on mImageRectInView: A from the top-left,
     * B from the top-right, C from the bottom-right and D from the bottom-left. Inside the image,
     * A has x and y of at least 0, B has x of at most 0, C has both of at most 0, and D has y of
     * at most 0. All zero puts the frame on the whole image.
     */
    PointF mCropOffsetB;
    PointF mCropOffsetC;
    PointF mCropOffsetD;
    // 图片在视图中的显示区域。
    RectF mImageRectInView;

    // 点与边之间保持的最小距离
    int mDistance;
    // 手势点所在位置。
    PointF mDownPoint;
    /**
     * Copies of the four offsets taken on ACTION_DOWN, in A, B, C, D order. Each move computes new
     * offsets from these plus the total finger travel, so errors do not build up over many move
     * events. Null outside a gesture.
     */
    PointF[] mMoveCropOffsets;
    // 点绘制的尺寸。
    int mPointHandleSize;
    // 手势点击判断范围
    int mPointTouchRangeSize;

    /**
     * Bitmap that is currently shown and cropped; rotate replaces it with a rotated copy.
     */
    Bitmap mBitmap;
    /**
     * Padded content area, reassigned on every onDraw; getCropBitmap and getCropPathPoint read it,
     * so they need at least one draw with a bitmap.
     */
    RectF mShowRect;
    /**
     * Bitmap last passed to setBitmap; restore puts it back, which undoes every rotation at once.
     */
    Bitmap mSourceBitmap;
    /**
     * True while a rotation job runs; rotate and restore refuse to start while it is set.
     */
    boolean mIsRotating = false;

    /**
     * Every constructor ends in init; only the two that take an AttributeSet can pick up XML
     * values.
     */
    public MQCropPictureView(Context context) {
        super(context);
        init(null);
    }

    public MQCropPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MQCropPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Darkens everything outside the crop frame within the image rect, then draws the frame lines
     * and handles on top.
     */
    void clipCanvas(Canvas canvas, RectF rectFIn) {
        canvas.save();
        // DIFFERENCE removes the frame's quad from the clip, so the fill below covers only the
        // area around the frame.
        canvas.clipPath(getCropPath(rectFIn), Region.Op.DIFFERENCE);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(element.util().color().parse("#BB000000"));
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectFIn, fillPaint);

        // The restore comes before the frame UI is drawn; without it, the lines and handles inside
        // the frame would be clipped away.
        canvas.restore();
        drawCropUI(canvas, rectFIn);
    }

    /**
     * Drops the fraction toward zero through BigDecimal: 3.7 gives 3 and -3.7 gives -3.
     */
    int downVal(float val) {
        return new BigDecimal(val).setScale(0, RoundingMode.DOWN).intValue();
    }

    /**
     * Draws one handle as a translucent white disc with an outline in mLineColor, using the
     * caller's Paint. The Paint is left in STROKE style with mLineColor, which is why each call
     * sets the style and color again before the fill.
     */
    void drawCropDot(Canvas canvas, Paint fillPaint, PointF point) {

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(element.util().color().parse("#ddffffff"));
        canvas.drawCircle(point.x, point.y, mPointHandleSize, fillPaint);

        fillPaint.setColor(mLineColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(point.x, point.y, mPointHandleSize, fillPaint);
    }

    /**
     * Draws the four frame edges and the corner handles at the current offsets. Midpoint handles
     * appear only when rectangle and scale mode are not both on, which matches the modes in which
     * setPositionPointOffset moves them.
     */
    void drawCropUI(Canvas canvas, RectF rectFIn) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mLineColor);
        paint.setStrokeWidth(element.px(1f));
        // Range 0 because only the corner points are needed here, not touch squares.
        CropPointRect pointRect = getCropPointRect(rectFIn, 0);
        PointF a = pointRect.getA();
        PointF b = pointRect.getB();
        PointF c = pointRect.getC();
        PointF d = pointRect.getD();
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        canvas.drawLine(b.x, b.y, c.x, c.y, paint);
        canvas.drawLine(c.x, c.y, d.x, d.y, paint);
        canvas.drawLine(d.x, d.y, a.x, a.y, paint);

        drawCropDot(canvas, paint, a);
        drawCropDot(canvas, paint, b);
        drawCropDot(canvas, paint, c);
        drawCropDot(canvas, paint, d);

        if (!(mRectangle && mScale)) {
            drawCropDot(canvas, paint, pointRect.getABCenter());
            drawCropDot(canvas, paint, pointRect.getBCCenter());
            drawCropDot(canvas, paint, pointRect.getCDCenter());
            drawCropDot(canvas, paint, pointRect.getDACenter());
        }
    }



    /**
     * Turns two offsets into view points within srcRect and returns the horizontal span from A to
     * B, the width of the top edge. The BC, CD and DA versions below return C.y minus B.y, C.x
     * minus D.x and D.y minus A.y.
     */
    float getABDistanceInImageRectByOffset(RectF srcRect, PointF A, PointF B) {
        PointF a = getPointByOffsetInRect(srcRect, 1, A.x, A.y);
        PointF b = getPointByOffsetInRect(srcRect, 2, B.x, B.y);
        float distanceSrc = b.x - a.x;
        return distanceSrc;
    }

    float getBCDistanceInImageRectByOffset(RectF srcRect, PointF B, PointF C) {
        PointF b = getPointByOffsetInRect(srcRect, 2, B.x, B.y);
        PointF c = getPointByOffsetInRect(srcRect, 3, C.x, C.y);
        float distanceSrc = c.y - b.y;
        return distanceSrc;
    }

    float getCDDistanceInImageRectByOffset(RectF srcRect, PointF C, PointF D) {

        PointF c = getPointByOffsetInRect(srcRect, 3, C.x, C.y);
        PointF d = getPointByOffsetInRect(srcRect, 4, D.x, D.y);
        float distanceSrc = c.x - d.x;
        return distanceSrc;
    }

    /**
     * Renders the crop into a new bitmap. The picture is first drawn onto a work canvas, fitted
     * and clipped to the frame, with the frame's offsets scaled from view pixels to that canvas.
     * The bounding box of the frame sets the output size, and the work bitmap is recycled before
     * returning.
     */
    public Bitmap getCropBitmap(boolean isCropFromImage, boolean convert) {

        RectF cropRect;
        // From the image, the work canvas has the bitmap's pixel size, so a 2000x1000 bitmap is
        // cut at full resolution. Otherwise the canvas has the size of the padded view area and
        // the result is at screen scale.
        if (isCropFromImage) {
            cropRect = getImageRect();
        } else {
            cropRect = new RectF(0, 0, mShowRect.width(), mShowRect.height());
        }

        Bitmap showBitmap = Bitmap.createBitmap((int) cropRect.width(), (int) cropRect.height(), Bitmap.Config.ARGB_8888);
        Canvas showCanvas = new Canvas(showBitmap);
        RectF showRectF = new RectF(0, 0, cropRect.width(), cropRect.height());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        showCanvas.save();
        // Fits the bitmap at the canvas origin without centering; with the from-image size, the
        // fit fills the canvas exactly.
        RectF showBgBitmapRectF = getImageRectIn(showRectF, false);
        Path showPath = getCropPath(showBgBitmapRectF);
        // Only pixels inside the frame's quad are drawn; the rest of the work bitmap stays
        // transparent.
        showCanvas.clipPath(showPath, Region.Op.INTERSECT);
        Rect srcRect = toIntRect(getImageRect());
        showCanvas.drawBitmap(mBitmap, srcRect, showBgBitmapRectF, paint);

        showCanvas.restore();

        Paint cropPaint = new Paint();
        cropPaint.setAntiAlias(true);

        // Bounding box of the scaled frame; its size, truncated to int, sets the size of the
        // output bitmap.
        RectF showRect = getCropRect(showBgBitmapRectF);

        Bitmap output = Bitmap.createBitmap((int) showRect.width(), (int) showRect.height(), Bitmap.Config.ARGB_8888);
        Canvas outputCanvas = new Canvas(output);

        // With convert, the four frame corners are mapped onto the output's corners, so a skewed
        // quad is straightened to fill the rectangle. Without it, the bounding box is copied as it
        // is and anything outside the quad stays transparent.
        if (convert) {
            float[] showPathPoint = getCropPathPoint(showBgBitmapRectF);
            float[] src = {showPathPoint[0], showPathPoint[1],
                    showPathPoint[2], showPathPoint[3],
                    showPathPoint[4], showPathPoint[5],
                    showPathPoint[6], showPathPoint[7]};
            float[] dst = {0, 0, 0 + showRect.width(), 0,
                    0 + showRect.width(), 0 + showRect.height(),
                    0, 0 + showRect.height()};

            Matrix mMatrix = new Matrix();
            // Four point pairs give a perspective transform; the corner order A, B, C, D must
            // match the dst order top-left, top-right, bottom-right, bottom-left.
            mMatrix.setPolyToPoly(src, 0, dst, 0, 4);
            outputCanvas.drawBitmap(showBitmap, mMatrix, cropPaint);
        } else {
            // The source box is rounded inward to whole pixels, with left and top through upVal
            // and right and bottom through downVal, so 10.2 to 99.8 becomes 11 to 99.
            outputCanvas.drawBitmap(showBitmap,
                    new Rect(upVal(showRect.left), upVal(showRect.top), downVal(showRect.right), downVal(showRect.bottom)),
                    new RectF(0, 0, showRect.width(), showRect.height()),
                    cropPaint);
        }


        // The work bitmap is only an intermediate, and recycling frees its pixels right away; the
        // caller gets output.
        showBitmap.recycle();

        return output;
    }

    /**
     * Closed path through the frame corners in A, B, C, D order, scaled into showInRectF.
     */
    Path getCropPath(RectF showInRectF) {
        Path path = new Path();

        float[] showPathPoints = getCropPathPoint(showInRectF);

        path.moveTo(showPathPoints[0], showPathPoints[1]);
        path.lineTo(showPathPoints[2], showPathPoints[3]);
        path.lineTo(showPathPoints[4], showPathPoints[5]);
        path.lineTo(showPathPoints[6], showPathPoints[7]);
        path.close();

        return path;
    }

    /**
     * Returns the four frame corners scaled into showInRectF as x, y pairs in A, B, C, D order.
     * Offsets are in view pixels relative to the centered on-screen image rect, so they are
     * multiplied by the ratio of the target rect to that image rect.
     */
    float[] getCropPathPoint(RectF showInRectF) {
        Path path = new Path();
        RectF imageRectF = getImageRectIn(mShowRect, true);
        // For example, an on-screen image 1000 wide and a target 2000 wide give rateWidth 2, so an
        // A offset of 50 lands 100 from the target's left.
        float rateWidth = showInRectF.width() / imageRectF.width();
        float rateHeight = showInRectF.height() / imageRectF.height();

        float[] showPathPoints = new float[8];

        // Each corner adds its scaled offset to its own anchor side of the target, just as
        // getPointByOffsetInRect does for unscaled offsets.
        float ax = showInRectF.left + mCropOffsetA.x * rateWidth;
        float ay = showInRectF.top + mCropOffsetA.y * rateHeight;
        float bx = showInRectF.right + mCropOffsetB.x * rateWidth;
        float by = showInRectF.top + mCropOffsetB.y * rateHeight;
        float cx = showInRectF.right + mCropOffsetC.x * rateWidth;
        float cy = showInRectF.bottom + mCropOffsetC.y * rateHeight;
        float dx = showInRectF.left + mCropOffsetD.x * rateWidth;
        float dy = showInRectF.bottom + mCropOffsetD.y * rateHeight;

        showPathPoints[0] = ax;
        showPathPoints[1] = ay;
        showPathPoints[2] = bx;
        showPathPoints[3] = by;
        showPathPoints[4] = cx;
        showPathPoints[5] = cy;
        showPathPoints[6] = dx;
        showPathPoints[7] = dy;

        return showPathPoints;
    }

    /**
     * Builds the frame's four corners in rect's coordinates from the current offsets. The range
     * sets the size of the touch squares and is also the margin the hold-off-line checks keep.
     */
    CropPointRect getCropPointRect(RectF rect, int range) {
        PointF pa = getPointByOffsetInRect(rect, 1, mCropOffsetA.x, mCropOffsetA.y);
        PointF pb = getPointByOffsetInRect(rect, 2, mCropOffsetB.x, mCropOffsetB.y);
        PointF pc = getPointByOffsetInRect(rect, 3, mCropOffsetC.x, mCropOffsetC.y);
        PointF pd = getPointByOffsetInRect(rect, 4, mCropOffsetD.x, mCropOffsetD.y);
        CropPointRect cropPointRect = new CropPointRect(pa, pb, pc, pd, range);
        return cropPointRect;
    }

    /**
     * Bounding box of the four frame corners scaled into rectF, using the same scaling as
     * getCropPathPoint.
     */
    RectF getCropRect(RectF rectF) {
        RectF imageRectF = getImageRectIn(mShowRect, true);
        float rateWidth = rectF.width() / imageRectF.width();
        float rateHeight = rectF.height() / imageRectF.height();

        PointF pA = new PointF(rectF.left + mCropOffsetA.x * rateWidth, rectF.top + mCropOffsetA.y * rateHeight);
        PointF pB = new PointF(rectF.right + mCropOffsetB.x * rateWidth, rectF.top + mCropOffsetB.y * rateHeight);
        PointF pC = new PointF(rectF.right + mCropOffsetC.x * rateWidth, rectF.bottom + mCropOffsetC.y * rateHeight);
        PointF pD = new PointF(rectF.left + mCropOffsetD.x * rateWidth, rectF.bottom + mCropOffsetD.y * rateHeight);

        // Starts from A's top-left and C's bottom-right and widens each side with the other
        // corners, so a skewed quad is fully enclosed.
        float left = pA.x;
        float top = pA.y;
        float right = pC.x;
        float bottom = pC.y;

        if (left > pB.x) {
            left = pB.x;
        }
        if (left > pC.x) {
            left = pC.x;
        }
        if (left > pD.x) {
            left = pD.x;
        }

        if (right < pB.x) {
            right = pB.x;
        }

        if (right < pD.x) {
            right = pD.x;
        }

        if (top > pB.y) {
            top = pB.y;
        }

        if (top > pC.y) {
            top = pC.y;
        }

        if (top > pD.y) {
            top = pD.y;
        }

        if (bottom < pB.y) {
            bottom = pB.y;
        }
        if (bottom < pC.y) {
            bottom = pC.y;
        }
        if (bottom < pD.y) {
            bottom = pD.y;
        }

        return new RectF(left, top, right, bottom);
    }

    /**
     * Takes D before A; the result is positive when D lies below A.
     */
    float getDADistanceInImageRectByOffset(RectF srcRect, PointF D, PointF A) {
        PointF pd = getPointByOffsetInRect(srcRect, 4, D.x, D.y);
        PointF pa = getPointByOffsetInRect(srcRect, 1, A.x, A.y);
        float distanceSrc = pd.y - pa.y;
        return distanceSrc;
    }

    /**
     * The whole bitmap in its own pixel coordinates.
     */
    RectF getImageRect() {
        return new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }

    /**
     * Fits the bitmap's aspect ratio inside view's size. When the bitmap is relatively wider, it
     * takes the full width; otherwise it takes the full height. For example, a 2000x1000 bitmap in
     * 1080x1600 gives 1080x540. Without isCenter, the result sits at the origin.
     */
    RectF getImageRectIn(RectF view, boolean isCenter) {

        float height = view.height();
        float width = view.width();

        if ((((float) mBitmap.getWidth() / mBitmap.getHeight())) > (width / height)) {
            height = width / (((float) mBitmap.getWidth() / mBitmap.getHeight()));
        } else {
            width = (((float) mBitmap.getWidth() / mBitmap.getHeight())) * height;
        }

        // Centering uses getWidth and getHeight of the whole view, not view's position, so padding
        // narrows the fit but does not shift its center.
        if (isCenter) {
            float showImageLeft = (getWidth() - width) / 2f;
            float showImageTop = (getHeight() - height) / 2f;

            RectF showImageRect = new RectF(showImageLeft, showImageTop, showImageLeft + width, showImageTop + height);
            return showImageRect;
        } else {
            return new RectF(0, 0, width, height);
        }


    }

    /**
     * Midpoint of the segment from p1 to p2.
     */
    PointF getLineCenterPoint(PointF p1, PointF p2) {
        float x = (p1.x + p2.x) / 2F;
        float y = (p1.y + p2.y) / 2F;

        return new PointF(x, y);
    }

    /**
     * Finds the point on the line through A and D at a given coordinate. With isX, cutLineY is the
     * x and y is interpolated; otherwise cutLineY is the y and x is interpolated. For A (0,0), D
     * (10,20) and y 5, the fraction is 5/20 = 0.25, so x is 2.5.
     */
    PointF getLinePoint(PointF A, PointF D, float cutLineY, boolean isX) {

        PointF point = new PointF();

        if (isX) {
            point.x = cutLineY;
            float px = point.x - A.x;
            float cx = D.x - A.x;

            // If A and D share the coordinate used as the divisor, the float division gives an
            // infinite or NaN fraction instead of throwing.
            float abc = px / cx;
            float cy = D.y - A.y;
            float y = cy * abc + A.y;
            point.y = y;
        } else {
            point.y = cutLineY;
            float py = point.y - A.y;
            float cy = D.y - A.y;

            float abc = py / cy;
            float cx = D.x - A.x;
            float x = cx * abc + A.x;
            point.x = x;
        }

        return point;
    }

    /**
     * Offset of the corner at its gesture-start copy minus the move. moveX and moveY are the down
     * point minus the current point, so a finger moved 30 to the right gives moveX -30 and an
     * offset x that is 30 larger.
     */
    PointF getOffsetInImage(int position, float moveX, float moveY) {

        return new PointF(mMoveCropOffsets[position - 1].x - moveX, mMoveCropOffsets[position - 1].y - moveY);
    }

    /**
     * Turns an offset into a point in rect by adding it to the corner that the position is
     * anchored to.
     */
    PointF getPointByOffsetInRect(RectF rect, int position, float x, float y) {
        if (position == PositionA) {
            return new PointF(rect.left + x, rect.top + y);
        } else if (position == PositionB) {
            return new PointF(rect.right + x, rect.top + y);
        } else if (position == PositionC) {
            return new PointF(rect.right + x, rect.bottom + y);
        } else if (position == PositionD) {
            return new PointF(rect.left + x, rect.bottom + y);
        } else {
            // Any other position, midpoint ids included, is anchored at the top-left like A.
            return new PointF(rect.left + x, rect.top + y);
        }
    }

    /**
     * Maps a touch point to a handle id by testing, in order, the corner squares, the midpoint
     * squares and then the frame's interior. Midpoint squares are tested in every mode, and 0
     * means no hit.
     */
    int getPointInPosition(RectF rectF, PointF point) {

        // mPointTouchRangeSize gives each handle a touch square twice that range wide, centered on
        // the handle.
        CropPointRect pointRect = getCropPointRect(rectF, mPointTouchRangeSize);

        if (pointRect.getRectA().contains(point.x, point.y)) {
            return PositionA;
        }
        if (pointRect.getRectB().contains(point.x, point.y)) {
            return PositionB;
        }
        if (pointRect.getRectC().contains(point.x, point.y)) {
            return PositionC;
        }
        if (pointRect.getRectD().contains(point.x, point.y)) {
            return PositionD;
        }
        if (pointRect.getRectABCenter().contains(point.x, point.y)) {
            return PositionABCenter;
        }
        if (pointRect.getRectBCCenter().contains(point.x, point.y)) {
            return PositionBCCenter;
        }
        if (pointRect.getRectCDCenter().contains(point.x, point.y)) {
            return PositionCDCenter;
        }
        if (pointRect.getRectDACenter().contains(point.x, point.y)) {
            return PositionDACenter;
        }

        // The frame's corners in A, B, C, D order form the polygon that PointUtils.isInArea tests
        // against.
        boolean has = PointUtils.isInArea(pointRect.getList(), point);
        if (has) {
            return PositionCrop;
        }

        return 0;
    }

    /**
     * Computes a new offset for corner A. The offset is turned into a view point and clamped to
     * the image rect. With offLine, the point must also keep pointRect's range from lines BC and
     * CD and from the diagonal BD; breaking any of these returns null, so the caller drops the
     * move.
     */
    PointF getPointOffsetA(CropPointRect pointRect, int position, PointF offset, boolean offLine) {

        PointF pointA = getPointByOffsetInRect(mImageRectInView, position, offset.x, offset.y);

        // The clamp writes into offset itself and returns that same object, while pointA keeps the
        // unclamped point used for the line checks.
        PointF result = setPointAInImageRect(mImageRectInView, pointA, offset);


        // Each check's adjusted value is ignored here; only whether it is null matters.
        if (offLine) {
            if (setPointAHoldOffLineBC(pointRect, pointA, result) != null) {
                return null;
            }

            if (setPointAHoldOffLineCD(pointRect, pointA, result) != null) {
                return null;
            }

            if (setPointAHoldOffLineBD(pointRect, pointA, result) != null) {
                return null;
            }
        }

        // Returned as a fresh PointF, so storing it does not alias the offset that was passed in.
        return new PointF(result.x, result.y);
    }

    /**
     * Same steps as for A, using B's top-right anchor; B must stay to the right of lines AC and AD
     * and above line CD.
     */
    PointF getPointOffsetB(CropPointRect pointRect, int position, PointF offset, boolean offLine) {

        PointF pointB = getPointByOffsetInRect(mImageRectInView, position, offset.x, offset.y);
        PointF result = setPointBInImageRect(mImageRectInView, pointB, offset);

        if (offLine) {
            if (setPointBHoldOffLineAC(pointRect, pointB, result) != null) {
                return null;
            }

            if (setPointBHoldOffLineAD(pointRect, pointB, result) != null) {
                return null;
            }

            if (setPointBHoldOffLineCD(pointRect, pointB, result) != null) {
                return null;
            }
        }

        return new PointF(result.x, result.y);
    }

    /**
     * C uses the bottom-right anchor and must stay to the right of lines AD and BD and below line
     * AB.
     */
    PointF getPointOffsetC(CropPointRect pointRect, int position, PointF offset, boolean offLine) {

        PointF pointC = getPointByOffsetInRect(mImageRectInView, position, offset.x, offset.y);

        PointF result = setPointCInImageRect(mImageRectInView, pointC, offset);

        if (offLine) {
            if (setPointCHoldOffLineAD(pointRect, pointC, result) != null) {
                return null;
            }

            if (setPointCHoldOffLineBD(pointRect, pointC, result) != null) {
                return null;
            }

            if (setPointCHoldOffLineAB(pointRect, pointC, result) != null) {
                return null;
            }
        }


        return new PointF(result.x, result.y);
    }

    /**
     * D uses the bottom-left anchor and must stay below line AB and to the left of lines AC and
     * BC.
     */
    PointF getPointOffsetD(CropPointRect pointRect, int position, PointF offset, boolean offLine) {

        PointF pointD = getPointByOffsetInRect(mImageRectInView, position, offset.x, offset.y);
        PointF result = setPointDInImageRect(mImageRectInView, pointD, offset);

        if (offLine) {

            if (setPointDHoldOffLineAB(pointRect, pointD, result) != null) {
                return null;
            }

            if (setPointDHoldOffLineAC(pointRect, pointD, result) != null) {
                return null;
            }


            if (setPointDHoldOffLineBC(pointRect, pointD, result) != null) {
                return null;
            }

        }


        return new PointF(result.x, result.y);
    }


    /**
     * Reads the options from XML when attributes are given and otherwise sets the same defaults.
     * It then sets the sizes and color in pixels and zeroes all offsets. mFirstDraw is raised so
     * that the first onDraw seeds the frame.
     */
    void init(AttributeSet attrs) {
        mFirstDraw = true;
        // A clickable view makes View.onTouchEvent return true for ACTION_DOWN, which keeps move
        // and up events coming, because onTouchEvent here does not return true on down by itself.
        setClickable(true);

        mAttrs = attrs;
        element = new MQElement(this);

        if (attrs != null) {
            TypedArray typedArray = element.obtainStyledAttr(attrs, R.styleable.MQCropPictureView);

            mScale = typedArray.getBoolean(R.styleable.MQCropPictureView_scale, true);
            mRectangle = typedArray.getBoolean(R.styleable.MQCropPictureView_rectangle, true);
            // Read as integers and used directly as view pixels.
            mCropWidth = typedArray.getInteger(R.styleable.MQCropPictureView_crop_width, 0);
            mCropHeight = typedArray.getInteger(R.styleable.MQCropPictureView_crop_height, 0);
            mShowMagnifyingGlass = typedArray.getBoolean(R.styleable.MQCropPictureView_magnifying_glass, false);

            mAspectRatioX = typedArray.getInteger(R.styleable.MQCropPictureView_aspect_Ratio_x, 0);
            mAspectRatioY = typedArray.getInteger(R.styleable.MQCropPictureView_aspect_Ratio_y, 0);

        }else{
            // The same values as the XML defaults above.
            mScale = true;
            mRectangle = true;
            mCropWidth = 0;
            mCropHeight = 0;
            mShowMagnifyingGlass = false;
            mAspectRatioX = 0;
            mAspectRatioY = 0;
        }

        // 在手势移动的时候显示，在移动的时候显示 放大镜。
        mMagnifyingGlassTop = element.px(0f);
        // The magnifier sits 10dp from the left, at the top, and is 100dp across.
        mMagnifyingGlassLeft = element.px(10f);
        mMagnifyingGlassSize = element.px(100f);

        // 设置线的颜色 和 偏移的距离。
        mLineColor = ColorUtils.instance().parse("#0085fd");

        // Minimum gap each dragged corner keeps from the lines of the other corners; it is passed
        // as the CropPointRect range while moving.
        mDistance = element.px(48f);

        // Handle radius when drawing; the touch range below is larger so handles are easier to
        // hit.
        mPointHandleSize = element.px(8f);
        mPointTouchRangeSize = element.px(14f);
        // Zero offsets make the frame match the whole image until onDraw seeds something else.
        mCropOffsetA = new PointF(0, 0);
        mCropOffsetB = new PointF(0, 0);
        mCropOffsetC = new PointF(0, 0);
        mCropOffsetD = new PointF(0, 0);

    }

    public boolean isRectangle(){
        return mRectangle;
    }

    /**
     * Builds the magnifier for the view point downX, downY over the image rect. It is a circle of
     * bitmap pixels centered on the matching bitmap position, copied at 1:1 pixel scale, with a
     * red cross in the middle.
     */
    void makeMagnifyingGlassBitmap(RectF rect, float downX, float downY) {

        // The recycle runs before the off check, so even with the option off, the old bitmap is
        // freed and the field cleared.
        if (mMagnifyingGlassBitmap != null) {
            mMagnifyingGlassBitmap.recycle();
        }

        if (!mShowMagnifyingGlass) {
            mMagnifyingGlassBitmap = null;
            return;
        }

        float moveX = downX - rect.left;
        float moveY = downY - rect.top;

        RectF srcRect = getImageRect();

        // Scales the offset inside the image rect to bitmap pixels, which works out to source
        // width times moveX over rect width. A touch 540 into a 1080-wide rect on a 2000-wide
        // bitmap gives 1000.
        float rateSrcWidth = srcRect.width() / (rect.width() / moveX);
        float rateSrcHeight = srcRect.height() / (rect.height() / moveY);

        int lrX = (int) rateSrcWidth;
        int lrY = (int) rateSrcHeight;
        // Half the magnifier size, used both as the circle radius and as the half-width of the
        // source square.
        int size = mMagnifyingGlassSize / 2;

        mMagnifyingGlassBitmap = Bitmap.createBitmap(mMagnifyingGlassSize, mMagnifyingGlassSize, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        Canvas mCanvas = new Canvas(mMagnifyingGlassBitmap);

        mPaint.setColor(ColorUtils.instance().parse("#000000"));
        mPaint.setStyle(Paint.Style.FILL);

        // The black disc behind the picture shows wherever the source square reaches past the
        // bitmap's edges.
        mCanvas.drawCircle(size, size, size, mPaint);

        mPaint.reset();

        mCanvas.save();
        Path path = new Path();
        path.addCircle(size, size, size, Path.Direction.CCW);
        // Clipping to the same circle keeps the copied square round.
        mCanvas.clipPath(path, Region.Op.INTERSECT);


        // The source square is as many bitmap pixels wide as the magnifier, so how much it
        // enlarges depends on how far the bitmap is shrunk on screen.
        Rect src = new Rect(lrX - size, lrY - size, lrX + size, lrY + size);
        mCanvas.drawBitmap(mBitmap, src, new Rect(0, 0, mMagnifyingGlassSize, mMagnifyingGlassSize), mPaint);

        mCanvas.restore();

        // The cross arms reach 8dp out from the center in each direction.
        float lineSize = element.px(8f);
        int drawLneColor = element.util().color().parse("#dd0808");

        mPaint.reset();


        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(drawLneColor);
        mPaint.setStrokeWidth(element.px(1f));

        // draw cross
        mCanvas.drawLine(size - lineSize, size, size + lineSize, size, mPaint);
        mCanvas.drawLine(size, size - lineSize, size, size + lineSize, mPaint);
    }

    /**
     * Recomputes the padded area and the fitted image rect on every pass and seeds the frame on
     * the first draw after init, setBitmap, rotate or restore. It then draws the picture, the
     * dimmed surround with the frame, and the magnifier if one exists.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without a bitmap, mImageRectInView also stays null, which keeps onTouchEvent from
        // starting a gesture.
        if (mBitmap == null) {
            return;
        }
        // Padding shrinks the area that the image is fitted into.
        mShowRect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mImageRectInView = getImageRectIn(mShowRect, true);

        // Seeding runs once per new bitmap, so later redraws keep the user's frame.
        if (mFirstDraw) {

            // A size that does not fit inside the image rect falls back to 0.
            if (mCropWidth >= mImageRectInView.width()) {
                mCropWidth = 0;
            }

            if (mCropHeight >= mImageRectInView.height()) {
                mCropHeight = 0;
            }

            // When a size is missing and a ratio is set, the frame is sized from the ratio. A
            // wider-than-tall ratio fills the width, a taller one fills the height, and a square
            // takes the shorter side. An X with Y 0 gives an infinite rate and a height of 0,
            // while X 0 gives a width of 0.
            if ((mCropWidth == 0 || mCropHeight == 0)) {
                if (!(mAspectRatioX == 0 && mAspectRatioY == 0)) {
                    // For 16:9 on a 1080x810 image rect, the rate is about 1.78, so the width is
                    // 1080 and the height about 607.5.
                    float rate = mAspectRatioX / (float) mAspectRatioY;
                    if (rate > 1) {
                        mCropWidth = mImageRectInView.width();
                        mCropHeight = mCropWidth / rate;
                    } else if (rate < 1) {
                        mCropHeight = mImageRectInView.height();
                        mCropWidth = mCropHeight * rate;
                    } else {
                        float length = mImageRectInView.width() > mImageRectInView.height() ? mImageRectInView.height() : mImageRectInView.width();
                        mCropWidth = length;
                        mCropHeight = length;
                    }
                }
            }

            // With both sizes known, the frame is centered; otherwise the offsets stay as they
            // were.
            if (!(mCropWidth == 0 || mCropHeight == 0)) {
                PointF mCenterPoint = new PointF(mImageRectInView.left + mImageRectInView.width() / 2f, mImageRectInView.top + mImageRectInView.height() / 2f);

                // Each corner offset is the centered frame corner minus its own anchor. For
                // 1080x607.5 on 1080x810, A and B are (0, 101.25), and C and D are (0, -101.25).
                PointF A = new PointF(mCenterPoint.x - mCropWidth / 2f - mImageRectInView.left, mCenterPoint.y - mCropHeight / 2f - mImageRectInView.top);
                PointF B = new PointF(mCenterPoint.x + mCropWidth / 2f - mImageRectInView.right, mCenterPoint.y - mCropHeight / 2f - mImageRectInView.top);
                PointF C = new PointF(mCenterPoint.x + mCropWidth / 2f - mImageRectInView.right, mCenterPoint.y + mCropHeight / 2f - mImageRectInView.bottom);
                PointF D = new PointF(mCenterPoint.x - mCropWidth / 2f - mImageRectInView.left, mCenterPoint.y + mCropHeight / 2f - mImageRectInView.bottom);

                mCropOffsetA = A;
                mCropOffsetB = B;
                mCropOffsetC = C;
                mCropOffsetD = D;
            }

        }

        // The source is the whole bitmap and the destination is the fitted rect.
        Rect rectSrc = toIntRect(getImageRect());
        canvas.drawBitmap(mBitmap, rectSrc, mImageRectInView, mPaint);
        // Dims everything outside the frame and draws its handles on top of the picture.
        clipCanvas(canvas, mImageRectInView);

        // A magnifier exists only during a drag, because ACTION_UP clears it.
        if (mMagnifyingGlassBitmap != null) {
            Rect src = new Rect(0, 0, mMagnifyingGlassSize, mMagnifyingGlassSize);
            Rect to = new Rect(mMagnifyingGlassLeft, mMagnifyingGlassTop, mMagnifyingGlassLeft + mMagnifyingGlassSize, mMagnifyingGlassTop + mMagnifyingGlassSize);
            canvas.drawBitmap(mMagnifyingGlassBitmap, src, to, mPaint);
        }

        // Cleared after seeding, so only this pass uses the first-draw logic.
        mFirstDraw = false;
    }

    /**
     * Down records the touch, the handle that was hit and copies of the offsets. Each move applies
     * the total travel since down and redraws only when setPositionPointOffset accepts it. Up ends
     * the gesture and drops the magnifier.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Down falls through to super without returning; see setClickable in init.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mImageRectInView != null) {
            mDownPoint = new PointF(event.getX(), event.getY());

            mCurrentPointPosition = getPointInPosition(mImageRectInView, mDownPoint);

            // Copies are kept rather than the fields themselves, because setPositionPointOffset
            // edits the fields in place during the drag.
            mMoveCropOffsets = new PointF[]{
                    new PointF(mCropOffsetA.x, mCropOffsetA.y),
                    new PointF(mCropOffsetB.x, mCropOffsetB.y),
                    new PointF(mCropOffsetC.x, mCropOffsetC.y),
                    new PointF(mCropOffsetD.x, mCropOffsetD.y),
            };
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE && mDownPoint != null && mMoveCropOffsets != null) {

            // Positive when the finger has moved left or up from the down point.
            float moveX = mDownPoint.x - event.getX();
            float moveY = mDownPoint.y - event.getY();
            // false means the move was refused, so the frame keeps its last accepted shape and no
            // redraw is requested.
            if (setPositionPointOffset(mCurrentPointPosition, moveX, moveY)) {
                postInvalidate();
            }

            return true;
        }

        // Clearing mMoveCropOffsets ends the gesture, so stray move events are ignored until the
        // next down.
        if (event.getAction() == MotionEvent.ACTION_UP && mDownPoint != null && mMoveCropOffsets != null) {

            mDownPoint = null;
            if (mMagnifyingGlassBitmap != null) {
                mMagnifyingGlassBitmap.recycle();
            }

            mMagnifyingGlassBitmap = null;
            mMoveCropOffsets = null;
            postInvalidate();
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Rounds to three decimals, half up, so aspect ratios that differ only by float noise compare
     * equal; 1.5004 and 1.4996 both become 1.5.
     */
    float rateVal(float rateVal) {
        return new BigDecimal(rateVal).setScale(3, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Puts the original bitmap back and reseeds the frame, unless a rotation is in progress.
     */
    public void restore() {
        if (mIsRotating) {
            element.toast("正在旋转中...");
            return;
        }

        mBitmap = mSourceBitmap;
        mFirstDraw = true;
        postInvalidate();
    }

    /**
     * Rotates the current bitmap by 90 degrees, counter-clockwise for direct 0 and clockwise for
     * any other value, as a job on element's thread helper. onFinish requests a reseed and a
     * redraw. A second call while a rotation runs only shows a toast.
     */
    public void rotate(final int direct) {

        if (mIsRotating) {
            element.toast("正在旋转中...");
            return;
        }

        mIsRotating = true;

        element.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                Matrix m = new Matrix();
                m.setRotate(direct == 0 ? -90 : 90);
                int width = mBitmap.getWidth();
                int height = mBitmap.getHeight();
                // For a quarter turn, createBitmap with the matrix returns a new bitmap with width
                // and height swapped; mSourceBitmap still holds the unrotated bitmap.
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, m, true);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // mIsRotating is cleared only after the reseed has been requested.
                mFirstDraw = true;
                postInvalidate();
                mIsRotating = false;
            }
        });
    }

    /**
     * The ratio is read only on a first draw, so a new value applies after the next setBitmap,
     * rotate or restore.
     */
    public void setAspectRatioX(int aspectRatioX) {
        mAspectRatioX = aspectRatioX;
    }

    public void setAspectRatioY(int aspectRatioY) {
        mAspectRatioY = aspectRatioY;
    }

    /**
     * Sets both the shown bitmap and the restore bitmap and asks for a reseed on the next draw.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mSourceBitmap = bitmap;
        mFirstDraw = true;
        postInvalidate();
    }

    /**
     * Like the ratio, the crop sizes take effect only on the next first draw.
     */
    public void setCropHeight(float cropHeight) {
        mCropHeight = cropHeight;
    }

    public void setCropWidth(float cropWidth) {
        mCropWidth = cropWidth;
    }

    /**
     * Checks that A stays at least pointRect's range to the left of line BC, measured at A's
     * height. On a breach, it returns a copy of result with x set to that limit as an offset from
     * the image's left; otherwise it returns null.
     */
    PointF setPointAHoldOffLineBC(CropPointRect pointRect, PointF PointA, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointBC = getLinePoint(pointRect.getB(), pointRect.getC(), PointA.y, false);
        if (PointA.x > cutPointBC.x - pointRect.getRange()) {
            tempResult.x = cutPointBC.x - pointRect.getRange() - mImageRectInView.left;
            return tempResult;
        }
        return null;
    }

    /**
     * The same test against the diagonal BD: A must not come within range of the line from B to D.
     */
    PointF setPointAHoldOffLineBD(CropPointRect pointRect, PointF PointA, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointBD = getLinePoint(pointRect.getB(), pointRect.getD(), PointA.y, false);
        if (PointA.x > cutPointBD.x - pointRect.getRange()) {
            tempResult.x = cutPointBD.x - pointRect.getRange() - mImageRectInView.left;
            return tempResult;
        }
        return null;
    }

    /**
     * A must stay at least range above line CD, measured at A's x. The limit is returned as a y
     * offset from the image's top.
     */
    PointF setPointAHoldOffLineCD(CropPointRect pointRect, PointF PointA, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointCD = getLinePoint(pointRect.getC(), pointRect.getD(), PointA.x, true);
        if (PointA.y > cutPointCD.y - pointRect.getRange()) {
            tempResult.y = cutPointCD.y - pointRect.getRange() - mImageRectInView.top;
            return tempResult;
        }
        return null;
    }

    /**
     * Clamps A's offset so that its point stays within srcRect. Left of the image gives x 0 and
     * right of it gives the full width, and y works the same way from the top. It writes into
     * result and returns it; the parameter named pointB holds A's point.
     */
    PointF setPointAInImageRect(RectF srcRect, PointF pointB, PointF result) {

        if (pointB.x < srcRect.left) {
            result.x = 0;
        }

        if (pointB.x > srcRect.right) {
            result.x = srcRect.right - srcRect.left;
        }

        if (pointB.y < srcRect.top) {
            result.y = 0;
        }

        if (pointB.y > srcRect.bottom) {
            result.y = srcRect.bottom - srcRect.top;
        }

        return result;
    }

    /**
     * B must stay at least range to the right of the diagonal AC at B's height; the return value
     * is non-null only on a breach.
     */
    PointF setPointBHoldOffLineAC(CropPointRect pointRect, PointF pointB, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointA = getLinePoint(pointRect.getA(), pointRect.getC(), pointB.y, false);
        if (pointB.x < cutPointA.x + pointRect.getRange()) {
            tempResult.x = mImageRectInView.right - (cutPointA.x + pointRect.getRange());
            return tempResult;
        }
        return null;
    }

    /**
     * The same test for line AD at B's height.
     */
    PointF setPointBHoldOffLineAD(CropPointRect pointRect, PointF pointB, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointA = getLinePoint(pointRect.getA(), pointRect.getD(), pointB.y, false);
        if (pointB.x < cutPointA.x + pointRect.getRange()) {
            tempResult.x = mImageRectInView.right - (cutPointA.x + pointRect.getRange());
            return tempResult;
        }
        return null;
    }

    /**
     * B must stay at least range above line CD, measured at B's x.
     */
    PointF setPointBHoldOffLineCD(CropPointRect pointRect, PointF pointB, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointC = getLinePoint(pointRect.getC(), pointRect.getD(), pointB.x, true);
        if (pointB.y > cutPointC.y - pointRect.getRange()) {
            tempResult.y = mImageRectInView.bottom - (cutPointC.y - pointRect.getRange());
            return tempResult;
        }
        return null;
    }

    /**
     * Clamps B's offset, measured from the top-right. Left of the image gives x equal to minus the
     * full width and right of it gives 0; y works as for A.
     */
    PointF setPointBInImageRect(RectF srcRect, PointF pointB, PointF result) {
        if (pointB.x < srcRect.left) {
            result.x = -(srcRect.right - srcRect.left);
        }

        if (pointB.x > srcRect.right) {
            result.x = 0;
        }

        if (pointB.y < srcRect.top) {
            result.y = 0;
        }

        if (pointB.y > srcRect.bottom) {
            result.y = srcRect.bottom - srcRect.top;
        }

        return result;
    }

    /**
     * C must stay at least range below line AB, measured at C's x.
     */
    PointF setPointCHoldOffLineAB(CropPointRect pointRect, PointF pointC, PointF result) {

        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointB = getLinePoint(pointRect.getA(), pointRect.getB(), pointC.x, true);
        if (pointC.y < cutPointB.y + pointRect.getRange()) {
            tempResult.y = cutPointB.y + pointRect.getRange() - mImageRectInView.top;
            return tempResult;
        }

        return null;
    }

    /**
     * C must stay at least range to the right of line AD at C's height.
     */
    PointF setPointCHoldOffLineAD(CropPointRect pointRect, PointF pointC, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointD = getLinePoint(pointRect.getA(), pointRect.getD(), pointC.y, false);
        if (pointC.x < cutPointD.x + pointRect.getRange()) {
            tempResult.x = mImageRectInView.right - (cutPointD.x + pointRect.getRange());
            return tempResult;
        }

        return null;
    }


    /**
     * C must stay at least range to the right of the diagonal BD at C's height.
     */
    PointF setPointCHoldOffLineBD(CropPointRect pointRect, PointF pointC, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointD = getLinePoint(pointRect.getB(), pointRect.getD(), pointC.y, false);
        if (pointC.x < cutPointD.x + pointRect.getRange()) {
            tempResult.x = mImageRectInView.right - (cutPointD.x + pointRect.getRange());
            return tempResult;
        }
        return null;
    }

    /**
     * Clamps C's offset from the bottom-right. Past the left or top edge gives minus the full
     * width or height; past the right or bottom edge gives 0.
     */
    PointF setPointCInImageRect(RectF srcRect, PointF pointC, PointF result) {

        if (pointC.x < srcRect.left) {
            result.x = -(srcRect.right - srcRect.left);
        }

        if (pointC.x > srcRect.right) {
            result.x = 0;
        }

        if (pointC.y < srcRect.top) {
            result.y = -(srcRect.bottom - srcRect.top);
        }

        if (pointC.y > srcRect.bottom) {
            result.y = 0;
        }

        return result;
    }

    /**
     * D must stay at least range below line AB, measured at D's x.
     */
    PointF setPointDHoldOffLineAB(CropPointRect pointRect, PointF pointD, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);
        PointF cutPointD = getLinePoint(pointRect.getA(), pointRect.getB(), pointD.x, true);

        if (pointD.y < cutPointD.y + pointRect.getRange()) {
            tempResult.y = mImageRectInView.bottom - (cutPointD.y + pointRect.getRange());
            return tempResult;
        }

        return null;
    }

    /**
     * D must stay at least range to the left of the diagonal AC at D's height.
     */
    PointF setPointDHoldOffLineAC(CropPointRect pointRect, PointF pointD, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);

        PointF cutPointA = getLinePoint(pointRect.getA(), pointRect.getC(), pointD.y, false);
        if (pointD.x > cutPointA.x - pointRect.getRange()) {
            tempResult.x = cutPointA.x - pointRect.getRange() - mImageRectInView.left;
            return tempResult;
        }

        return null;
    }

    /**
     * D must stay at least range to the left of line BC at D's height.
     */
    PointF setPointDHoldOffLineBC(CropPointRect pointRect, PointF pointD, PointF result) {
        PointF tempResult = new PointF(result.x, result.y);

        PointF cutPointA = getLinePoint(pointRect.getB(), pointRect.getC(), pointD.y, false);
        if (pointD.x > cutPointA.x - pointRect.getRange()) {
            tempResult.x = cutPointA.x - pointRect.getRange() - mImageRectInView.left;
            return tempResult;
        }
        return null;
    }

    /**
     * Clamps D's offset from the bottom-left, with x handled as for A and y as for C.
     */
    PointF setPointDInImageRect(RectF srcRect, PointF pointD, PointF result) {
        if (pointD.x < srcRect.left) {
            result.x = 0;
        }

        if (pointD.x > srcRect.right) {
            result.x = srcRect.right - srcRect.left;
        }

        if (pointD.y < srcRect.top) {
            result.y = -(srcRect.bottom - srcRect.top);
        }

        if (pointD.y > srcRect.bottom) {
            result.y = 0;
        }

        return result;
    }

    /**
     * Applies one move to the offsets for the handle hit on down and returns whether to redraw.
     * Every case starts from the offsets copied at down, so the result depends only on the total
     * finger travel. Moves that would bring a corner within mDistance of the other lines are
     * refused; ids that match no case fall through to true.
     */
    boolean setPositionPointOffset(int position, float moveX, float moveY) {

        // Builds the frame from the current offsets with mDistance as the range, so every line
        // check keeps a 48dp gap.
        CropPointRect pointRect = getCropPointRect(mImageRectInView, mDistance);
        float originDistanceBC = getBCDistanceInImageRectByOffset(mImageRectInView, mMoveCropOffsets[1], mMoveCropOffsets[2]);
        float originDistanceCD = getCDDistanceInImageRectByOffset(mImageRectInView, mMoveCropOffsets[2], mMoveCropOffsets[3]);
        // Width over height of the frame at down, taken from the bottom edge and the right edge; a
        // 600 by 400 frame gives 1.5. Rectangle mode keeps this ratio.
        float aspectRatio = originDistanceCD / originDistanceBC;

        // Whole-frame drag: all four corners move by the same travel, clamped to the image but
        // without line checks.
        if (position == PositionCrop) {
            PointF pointA = getPointOffsetA(pointRect, 1, getOffsetInImage(PositionA, moveX, moveY), false);

            if (pointA == null) {
                return false;
            }

            PointF pointB = getPointOffsetB(pointRect, 2, getOffsetInImage(PositionB, moveX, moveY), false);

            if (pointB == null) {
                return false;
            }

            PointF pointC = getPointOffsetC(pointRect, 3, getOffsetInImage(PositionC, moveX, moveY), false);

            if (pointC == null) {
                return false;
            }

            PointF pointD = getPointOffsetD(pointRect, 4, getOffsetInImage(PositionD, moveX, moveY), false);
            if (pointD == null) {
                return false;
            }

            // Differences between the start offsets, used below to rebuild the frame after a clamp
            // and to verify that it kept its shape.
            float distanceOriginCD = mMoveCropOffsets[2].y - mMoveCropOffsets[3].y;
            float distanceOriginAB = mMoveCropOffsets[1].y - mMoveCropOffsets[0].y;
            float distanceOriginAD = mMoveCropOffsets[0].x - mMoveCropOffsets[1].x;
            float distanceOriginBC = mMoveCropOffsets[2].x - mMoveCropOffsets[3].x;

            // A corner clamped to an edge, with offset 0 on that axis, stops the frame there. The
            // other corners are rebuilt from their start offsets, shifted so that the clamped
            // corner sits exactly at 0. For example, if A starts at y 30 and is dragged 50 up,
            // every y offset is shifted by -30.
            if (pointA.y == 0) {
                pointB.y = Math.abs(distanceOriginAB);
                pointD.y = mMoveCropOffsets[3].y - mMoveCropOffsets[0].y;
                pointC.y = mMoveCropOffsets[2].y - mMoveCropOffsets[0].y;
            }

            if (pointB.y == 0) {
                pointA.y = Math.abs(distanceOriginAB);
                pointD.y = mMoveCropOffsets[3].y - mMoveCropOffsets[1].y;
                pointC.y = mMoveCropOffsets[2].y - mMoveCropOffsets[1].y;
            }

            if (pointC.y == 0) {
                pointD.y = -Math.abs(distanceOriginCD);
                pointA.y = mMoveCropOffsets[0].y - mMoveCropOffsets[2].y;
                pointB.y = mMoveCropOffsets[1].y - mMoveCropOffsets[2].y;
            }

            if (pointD.y == 0) {
                pointC.y = -Math.abs(distanceOriginCD);
                pointA.y = mMoveCropOffsets[0].y - mMoveCropOffsets[3].y;
                pointB.y = mMoveCropOffsets[1].y - mMoveCropOffsets[3].y;
            }

            // The same rebuilding on the x axis, for whichever corner was clamped to the left or
            // right edge.
            if (pointD.x == 0) {
                pointA.x = mMoveCropOffsets[0].x - mMoveCropOffsets[3].x;
                pointC.x = mMoveCropOffsets[2].x - mMoveCropOffsets[3].x;
                pointB.x = mMoveCropOffsets[1].x - mMoveCropOffsets[3].x;
            }

            if (pointA.x == 0) {
                pointB.x = mMoveCropOffsets[1].x - mMoveCropOffsets[0].x;
                pointC.x = mMoveCropOffsets[2].x - mMoveCropOffsets[0].x;
                pointD.x = mMoveCropOffsets[3].x - mMoveCropOffsets[0].x;
            }

            if (pointB.x == 0) {
                pointA.x = mMoveCropOffsets[0].x - mMoveCropOffsets[1].x;
                pointC.x = mMoveCropOffsets[2].x - mMoveCropOffsets[1].x;
                pointD.x = mMoveCropOffsets[3].x - mMoveCropOffsets[1].x;
            }

            if (pointC.x == 0) {
                pointB.x = mMoveCropOffsets[1].x - mMoveCropOffsets[2].x;
                pointA.x = mMoveCropOffsets[0].x - mMoveCropOffsets[2].x;
                pointD.x = mMoveCropOffsets[3].x - mMoveCropOffsets[2].x;
            }

            // Differences and signs after the move, compared with the start values below.
            float valBAY = pointB.y - pointA.y;
            float valCDY = pointC.y - pointD.y;
            float valACX = pointA.x - pointB.x;
            float valBDX = pointC.x - pointD.x;

            float valAY = pointA.y;
            float valBY = pointB.y;
            float valCY = pointC.y;
            float valDY = pointD.y;

            float valAX = pointA.x;
            float valBX = pointB.x;
            float valCX = pointC.x;
            float valDX = pointD.x;

            // The y offsets are committed only when the A–B and C–D differences of their y offsets
            // match the start values and A, B, C, D are all still inside vertically. x is judged
            // separately below, so the frame can slide along an edge it is pressed against.
            if ((valBAY == distanceOriginAB) && (valCDY == distanceOriginCD) && (valAY >= 0) && (valDY <= 0) && (valCY <= 0) && (valBY >= 0)) {
                mCropOffsetA.y = pointA.y;
                mCropOffsetB.y = pointB.y;
                mCropOffsetC.y = pointC.y;
                mCropOffsetD.y = pointD.y;
            }

            // The same test for x: the A–B and C–D x differences must be unchanged, A and D must
            // be right of the left edge, and B and C must be left of the right edge.
            if ((valACX == distanceOriginAD) && (valBDX == distanceOriginBC) && (valAX >= 0) && (valDX >= 0) && (valCX <= 0) && (valBX <= 0)) {
                mCropOffsetA.x = pointA.x;
                mCropOffsetD.x = pointD.x;
                mCropOffsetB.x = pointB.x;
                mCropOffsetC.x = pointC.x;
            }


        } else {

            // Corner A. In rectangle mode, the vertical part of the drag drives both axes so the
            // ratio is kept; otherwise A moves freely, and a null result just leaves it in place.
            if (position == PositionA) {

                if (mRectangle) {
                    // 长方形模式下，水平位移由垂直位移按比例得出
                    PointF pointA = getPointOffsetA(pointRect, 1, getOffsetInImage(PositionA, moveY * aspectRatio, moveY), true);
                    // Null means the move would bring A within mDistance of the other lines.
                    if (pointA == null) return false;

                    // A move that leaves A with both offsets at 0, at the image's top-left corner,
                    // is refused.
                    if (pointA.x == 0 && pointA.y == 0) {
                        return false;
                    }
                    // When one axis was clamped, the other is recomputed along the ratio. With A
                    // clamped at the left edge, it moves up by its start x divided by the ratio;
                    // for example, a start of (30, 50) at ratio 1.5 gives y 30.
                    if (pointA.x == 0) {
                        pointA.y = mMoveCropOffsets[PositionA - 1].y - mMoveCropOffsets[PositionA - 1].x / aspectRatio;
                    }
                    if (pointA.y == 0) {
                        pointA.x = mMoveCropOffsets[PositionA - 1].x - mMoveCropOffsets[PositionA - 1].y * aspectRatio;
                    }

                    // After a clamp, the resulting width over height is compared with the start
                    // ratio at three decimals, and the move is refused if they differ.
                    if (pointA.x == 0 || pointA.y == 0) {
                        float distanceAD = getDADistanceInImageRectByOffset(mImageRectInView, new PointF(pointA.x, mCropOffsetD.y), pointA);
                        // Only x values matter for the CD span, so the y of the second point is
                        // not read.
                        float distanceCD = getCDDistanceInImageRectByOffset(mImageRectInView, mCropOffsetC, new PointF(pointA.x, mCropOffsetD.x));
                        float rate = distanceCD / distanceAD;
                        boolean status = rateVal(aspectRatio) == rateVal(rate);
                        if (!status) {
                            return false;
                        }
                    }

                    // B shares A's top edge and D shares its left edge, so they follow to keep a
                    // rectangle.
                    mCropOffsetA.set(pointA.x, pointA.y);
                    mCropOffsetB.y = pointA.y;
                    mCropOffsetD.x = pointA.x;
                } else {
                    PointF pointA = getPointOffsetA(pointRect, position, getOffsetInImage(PositionA, moveX, moveY), true);

                    if (pointA != null) {
                        mCropOffsetA.x = pointA.x;
                        mCropOffsetA.y = pointA.y;
                    }
                }

                // The magnifier follows A's committed position, whether or not this move changed
                // it.
                PointF pointInView = getPointByOffsetInRect(mImageRectInView, position, mCropOffsetA.x, mCropOffsetA.y);
                makeMagnifyingGlassBitmap(mImageRectInView, pointInView.x, pointInView.y);
            }



            if (position == PositionB) {

                if (mRectangle) {
                    // For B, the horizontal travel is the vertical travel times the ratio with the
                    // sign flipped, so moving up grows B to the right and moving down pulls it
                    // left. At ratio 1.5, a 20px move up shifts B 30px to the right.
                    float moveXByRatio = aspectRatio * moveY;

                    PointF pointB = getPointOffsetB(pointRect, PositionB, getOffsetInImage(PositionB, moveY > 0 ? -moveXByRatio : Math.abs(moveXByRatio), moveY), true);
                    if (pointB == null) return false;

                    if (pointB.x == 0 && pointB.y == 0) {
                        return false;
                    }
                    // Edge-clamp correction as for A, with the signs for B's top-right anchor.
                    if (pointB.x == 0) {
                        pointB.y = mMoveCropOffsets[PositionB - 1].y + mMoveCropOffsets[PositionB - 1].x / aspectRatio;
                    }
                    if (pointB.y == 0) {
                        pointB.x = mMoveCropOffsets[PositionB - 1].x + mMoveCropOffsets[PositionB - 1].y * aspectRatio;
                    }

                    // Ratio check: the width of the top edge over the height of the right edge,
                    // compared with the start ratio.
                    if (pointB.x == 0 || pointB.y == 0) {
                        float distanceBC = getBCDistanceInImageRectByOffset(mImageRectInView, pointB, new PointF(pointB.x, mCropOffsetC.y));
                        float distanceAB = getABDistanceInImageRectByOffset(mImageRectInView, new PointF(mCropOffsetA.x, pointB.y), pointB);
                        float rate = distanceAB / distanceBC;
                        boolean status = rateVal(aspectRatio) == rateVal(rate);
                        if (!status) {
                            return false;
                        }
                    }

                    // A follows on y and C on x, so the frame stays rectangular.
                    mCropOffsetB.set(pointB.x, pointB.y);
                    mCropOffsetA.y = pointB.y;
                    mCropOffsetC.x = pointB.x;

                    PointF pointInView = getPointByOffsetInRect(mImageRectInView, position, pointB.x, pointB.y);
                    makeMagnifyingGlassBitmap(mImageRectInView, pointInView.x, pointInView.y);
                } else {
                    // Free mode: B moves with the raw travel when the checks pass.
                    PointF pointB = getPointOffsetB(pointRect, position, getOffsetInImage(PositionB, moveX, moveY), true);
                    if (pointB != null) {
                        mCropOffsetB.x = pointB.x;
                        mCropOffsetB.y = pointB.y;
                    }
                }


                PointF pointInView = getPointByOffsetInRect(mImageRectInView, position, mCropOffsetB.x, mCropOffsetB.y);
                makeMagnifyingGlassBitmap(mImageRectInView, pointInView.x, pointInView.y);
            }

            if (position == PositionC) {

                if (mRectangle) {
                    // C uses the same x rule as A, so moving down moves C right by the ratio times
                    // the drop.
                    PointF pointC = getPointOffsetC(pointRect, PositionC, getOffsetInImage(PositionC, moveY * aspectRatio, moveY), true);

                    if (pointC == null) return false;

                    if (pointC.x == 0 && pointC.y == 0) {
                        return false;
                    }
                    // The clamp correction and ratio check mirror A's, using C's bottom-right
                    // anchor.
                    if (pointC.x == 0) {
                        pointC.y = mMoveCropOffsets[PositionC - 1].y - mMoveCropOffsets[PositionC - 1].x / aspectRatio;
                    }
                    if (pointC.y == 0) {
                        pointC.x = mMoveCropOffsets[PositionC - 1].x - mMoveCropOffsets[PositionC - 1].y * aspectRatio;
                    }

                    if (pointC.x == 0 || pointC.y == 0) {
                        float distanceBC = getBCDistanceInImageRectByOffset(mImageRectInView, new PointF(pointC.x, mCropOffsetB.y), pointC);
                        float distanceCD = getCDDistanceInImageRectByOffset(mImageRectInView, pointC, new PointF(mCropOffsetD.x, pointC.y));
                        float rate = distanceCD / distanceBC;
                        boolean status = rateVal(aspectRatio) == rateVal(rate);
                        if (!status) {
                            return false;
                        }
                    }

                    // B follows on x and D on y.
                    mCropOffsetB.x = pointC.x;
                    mCropOffsetC.set(pointC.x, pointC.y);
                    mCropOffsetD.y = pointC.y;

                    PointF pointInView = getPointByOffsetInRect(mImageRectInView, position, pointC.x, pointC.y);
                    makeMagnifyingGlassBitmap(mImageRectInView, pointInView.x, pointInView.y);
                } else {
                    PointF pointC = getPointOffsetC(pointRect, position, getOffsetInImage(PositionC, moveX, moveY), true);
                    if (pointC != null) {
                        mCropOffsetC.x = pointC.x;
                        mCropOffsetC.y = pointC.y;
                    }
                }


                PointF pointInView = getPointByOffsetInRect(mImageRectInView, position, mCropOffsetC.x, mCropOffsetC.y);
                makeMagnifyingGlassBitmap(mImageRectInView, pointInView.x, pointInView.y);
            }

            if (position == PositionD) {
                if (mRectangle) {
                    float moveXByRatio = aspectRatio * moveY;

                    // D uses B's sign-flipped rule: moving up moves D right and moving down moves
                    // it left.
                    PointF pointD = getPointOffsetD(pointRect, PositionD, getOffsetInImage(PositionD, moveY > 0 ? -moveXByRatio : Math.abs(moveXByRatio), moveY), true);
                    if (pointD == null) return false;

                    if (pointD.x == 0 && pointD.y == 0) {
                        return false;
                    }
                    // Clamp correction and ratio check as for B, anchored at the bottom-left.
                    if (pointD.x == 0) {
                        pointD.y = mMoveCropOffsets[PositionD - 1].y + mMoveCropOffsets[PositionD - 1].x / aspectRatio;
                    }
                    if (pointD.y == 0) {
                        pointD.x = mMoveCropOffsets[PositionD - 1].x + mMoveCropOffsets[PositionD - 1].y * aspectRatio;
                    }

                    if (pointD.x == 0 || pointD.y == 0) {
                        float distanceAD = getDADistanceInImageRectByOffset(mImageRectInView, pointD, new PointF(pointD.x, mCropOffsetA.y));
                        float distanceCD = getCDDistanceInImageRectByOffset(mImageRectInView, new PointF(mCropOffsetC.x, pointD.y), pointD);
                        float rate = distanceCD / distanceAD;
                        boolean status = rateVal(aspectRatio) == rateVal(rate);
                        if (!status) {
                            return false;
                        }
                    }

                    // A follows on x and C on y.
                    mCropOffsetD.set(pointD.x, pointD.y);
                    mCropOffsetA.x = pointD.x;
                    mCropOffsetC.y = pointD.y;


                    PointF pointInView = getPointByOffsetInRect(mImageRectInView, position, pointD.x, pointD.y);
                    makeMagnifyingGlassBitmap(mImageRectInView, pointInView.x, pointInView.y);
                } else {
                    PointF pointD = getPointOffsetD(pointRect, position, getOffsetInImage(PositionD, moveX, moveY), true);
                    if (pointD != null) {
                        mCropOffsetD.x = pointD.x;
                        mCropOffsetD.y = pointD.y;
                    }
                }

                PointF pointInView = getPointByOffsetInRect(mImageRectInView, position, mCropOffsetD.x, mCropOffsetD.y);
                makeMagnifyingGlassBitmap(mImageRectInView, pointInView.x, pointInView.y);
            }

            // Top-edge handle: A and B move together by the vertical travel only. It is disabled
            // when rectangle and scale are both on, which matches the hidden midpoints.
            if (position == PositionABCenter) {

                if (mRectangle && mScale) {
                    return false;
                }

                // pointCenter packs two values: x holds A's new y offset and y holds B's new y
                // offset. The other edge handles below reuse this packing.
                PointF pointCenter = new PointF(mMoveCropOffsets[0].y - moveY, mMoveCropOffsets[1].y - moveY);
                PointF pointA = getPointByOffsetInRect(mImageRectInView, 1, mCropOffsetA.x, pointCenter.x);
                PointF pointB = getPointByOffsetInRect(mImageRectInView, 2, mCropOffsetB.x, pointCenter.y);

                // An edge pushed above the image top is clamped to offset 0 rather than refused.
                if (pointA.y < mImageRectInView.top) {
                    pointCenter.x = 0;
                }
                if (pointB.y < mImageRectInView.top) {
                    pointCenter.y = 0;
                }

                // Any corner that comes within mDistance of the lines it must clear refuses the
                // whole move; the adjusted values that are returned are ignored.
                if (setPointAHoldOffLineCD(pointRect, pointA, pointCenter) != null) {
                    return false;
                }

                if (setPointBHoldOffLineCD(pointRect, pointB, pointCenter) != null) {
                    return false;
                }

                if (setPointAHoldOffLineBD(pointRect, pointA, pointCenter) != null) {
                    return false;
                }

                if (setPointBHoldOffLineAC(pointRect, pointB, pointCenter) != null) {
                    return false;
                }

                mCropOffsetA.y = pointCenter.x;
                mCropOffsetB.y = pointCenter.y;


            }

            // Bottom-edge handle: the y offsets of C and D move together. The x of pointCenter is
            // C's and the y is D's, and they are clamped at the image bottom.
            if (position == PositionCDCenter) {

                if (mRectangle && mScale) {
                    return false;
                }

                PointF pointCenter = new PointF(mMoveCropOffsets[2].y - moveY, mMoveCropOffsets[3].y - moveY);
                PointF pointC = getPointByOffsetInRect(mImageRectInView, 3, mCropOffsetC.x, pointCenter.x);
                PointF pointD = getPointByOffsetInRect(mImageRectInView, 4, mCropOffsetD.x, pointCenter.y);

                if (pointC.y > mImageRectInView.bottom) {
                    pointCenter.x = 0;
                }

                if (pointD.y > mImageRectInView.bottom) {
                    pointCenter.y = 0;
                }

                if (setPointCHoldOffLineAB(pointRect, pointC, pointCenter) != null) {
                    return false;
                }

                if (setPointDHoldOffLineAB(pointRect, pointD, pointCenter) != null) {
                    return false;
                }

                if (setPointDHoldOffLineAC(pointRect, pointD, pointCenter) != null) {
                    return false;
                }

                if (setPointCHoldOffLineBD(pointRect, pointC, pointCenter) != null) {
                    return false;
                }

                mCropOffsetC.y = pointCenter.x;
                mCropOffsetD.y = pointCenter.y;
            }

            // Right-edge handle: the x offsets of B and C move with the horizontal travel. The x
            // of pointCenter is B's and the y is C's, and they are clamped at the image's right.
            if (position == PositionBCCenter) {

                if (mRectangle && mScale) {
                    return false;
                }

                PointF pointCenter = new PointF(mMoveCropOffsets[1].x - moveX, mMoveCropOffsets[2].x - moveX);
                PointF pointB = getPointByOffsetInRect(mImageRectInView, 2, pointCenter.x, mCropOffsetB.y);
                PointF pointC = getPointByOffsetInRect(mImageRectInView, 3, pointCenter.y, mCropOffsetC.y);

                if (pointB.x > mImageRectInView.right) {
                    pointCenter.x = 0;
                }

                if (pointC.x > mImageRectInView.right) {
                    pointCenter.y = 0;
                }

                if (setPointBHoldOffLineAD(pointRect, pointB, pointCenter) != null) {
                    return false;
                }

                if (setPointBHoldOffLineAC(pointRect, pointB, pointCenter) != null) {
                    return false;
                }

                if (setPointCHoldOffLineAD(pointRect, pointC, pointCenter) != null) {
                    return false;
                }

                if (setPointCHoldOffLineBD(pointRect, pointC, pointCenter) != null) {
                    return false;
                }

                mCropOffsetB.x = pointCenter.x;
                mCropOffsetC.x = pointCenter.y;
            }

            // Left-edge handle: the x of pointCenter is D's x offset and the y is A's, and they
            // are clamped at the image's left.
            if (position == PositionDACenter) {

                if (mRectangle && mScale) {
                    return false;
                }

                PointF pointCenter = new PointF(mMoveCropOffsets[3].x - moveX, mMoveCropOffsets[0].x - moveX);
                PointF pointD = getPointByOffsetInRect(mImageRectInView, 4, pointCenter.x, mCropOffsetD.y);
                PointF pointA = getPointByOffsetInRect(mImageRectInView, 1, pointCenter.y, mCropOffsetA.y);

                if (pointD.x < mImageRectInView.left) {
                    pointCenter.x = 0;
                }

                if (pointA.x < mImageRectInView.left) {
                    pointCenter.y = 0;
                }


                if (setPointAHoldOffLineBD(pointRect, pointA, pointCenter) != null) {
                    return false;
                }

                if (setPointAHoldOffLineBC(pointRect, pointA, pointCenter) != null) {
                    return false;
                }


                if (setPointDHoldOffLineAC(pointRect, pointD, pointCenter) != null) {
                    return false;
                }

                if (setPointDHoldOffLineBC(pointRect, pointD, pointCenter) != null) {
                    return false;
                }

                mCropOffsetD.x = pointCenter.x;
                mCropOffsetA.x = pointCenter.y;
            }

        }


        // Reached by every case that did not refuse, including free-mode corner moves whose checks
        // failed and touches that hit no handle.
        return true;
    }

    /**
     * Read on each draw and each move, so switching takes effect on the next one; no redraw is
     * requested here.
     */
    public void setRectangle(boolean rectangle){
        mRectangle = rectangle;
    }

    /**
     * Matters only together with rectangle mode: when both are on, the midpoint handles are hidden
     * and locked.
     */
    public void setScale(boolean scale) {
        mScale = scale;
    }

    /**
     * Checked each time a magnifier would be built, so turning it off mid-gesture drops the old
     * magnifier on the next move.
     */
    public void setShowMagnifyingGlass(boolean showMagnifyingGlass) {
        mShowMagnifyingGlass = showMagnifyingGlass;
    }

    /**
     * Truncates each side toward zero, unlike the inward rounding used in getCropBitmap.
     */
    Rect toIntRect(RectF rect) {
        return new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    /**
     * Rounds away from zero, so 3.2 gives 4 and -3.2 gives -4. The exact binary value of the float
     * is used, so 3.0f stays 3.
     */
    int upVal(float val) {
        return new BigDecimal(val).setScale(0, RoundingMode.UP).intValue();
    }

    /**
     * Snapshot of a frame's four corners in view coordinates plus one range. The range is 0 for
     * drawing, the touch size for hit testing and mDistance for the line checks.
     */
    public static class CropPointRect {

        PointF a;
        PointF b;
        PointF c;
        PointF d;
        int range;

        public CropPointRect(PointF a, PointF b, PointF c, PointF d, int range) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
            this.range = range;
        }

        public PointF getA() {
            return a;
        }

        /**
         * Midpoints are computed from the stored corners on every call.
         */
        public PointF getABCenter() {
            return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
        }

        public PointF getB() {
            return b;
        }

        public PointF getBCCenter() {
            return new PointF((b.x + c.x) / 2, (b.y + c.y) / 2);
        }

        public PointF getC() {
            return c;
        }

        public PointF getCDCenter() {
            return new PointF((c.x + d.x) / 2, (c.y + d.y) / 2);
        }

        public PointF getD() {
            return d;
        }

        public PointF getDACenter() {
            return new PointF((d.x + a.x) / 2, (d.y + a.y) / 2);
        }

        /**
         * Corners in A, B, C, D order, which traces the frame's outline for the polygon test.
         */
        public List<PointF> getList() {
            List<PointF> pointFList = new ArrayList<>();
            pointFList.add(getA());
            pointFList.add(getB());
            pointFList.add(getC());
            pointFList.add(getD());
            return pointFList;
        }

        public int getRange() {
            return range;
        }

        /**
         * A square with sides twice the range, centered on A; the other handle squares below are
         * built the same way.
         */
        public RectF getRectA() {
            return new RectF(a.x - range, a.y - range, a.x + range, a.y + range);
        }

        public RectF getRectABCenter() {
            PointF pointF = getABCenter();
            return new RectF(pointF.x - range, pointF.y - range, pointF.x + range, pointF.y + range);
        }

        public RectF getRectB() {
            return new RectF(b.x - range, b.y - range, b.x + range, b.y + range);
        }

        public RectF getRectBCCenter() {
            PointF pointF = getBCCenter();
            return new RectF(pointF.x - range, pointF.y - range, pointF.x + range, pointF.y + range);
        }

        public RectF getRectC() {
            return new RectF(c.x - range, c.y - range, c.x + range, c.y + range);
        }

        public RectF getRectCDCenter() {
            PointF pointF = getCDCenter();
            return new RectF(pointF.x - range, pointF.y - range, pointF.x + range, pointF.y + range);
        }

        public RectF getRectD() {
            return new RectF(d.x - range, d.y - range, d.x + range, d.y + range);
        }

        public RectF getRectDACenter() {
            PointF pointF = getDACenter();
            return new RectF(pointF.x - range, pointF.y - range, pointF.x + range, pointF.y + range);
        }
    }

}
