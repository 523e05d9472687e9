/*
 * Shows a price trend chart for a `PriceTrendVo` array passed in the arguments. Each month is an
 * item in a reversed horizontal `RecyclerView`, and each item's bar height is its sell count times
 * a scale. An item decoration draws cached gridlines beneath the items. Over the items it draws
 * month labels, a polyline of average prices, a marker and popup for the selected item, and a
 * cached right-hand axis column. `onCreate` computes the rounded axis tops and scales that the
 * adapter and decoration then read. Tapping an item sets `selIndex` and redraws, while the gesture
 * detector's single tap clears it.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.PriceTrendVo;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 市场价格走势图
 */
public class MarketPriceChartFragment extends BaseFragment {

    /**
     * Read from the arguments in `onCreate`; adapter position p always maps to index `length - 1 -
     * p`.
     */
    private PriceTrendVo[] dataEntities;
    /**
     * Starts as the highest average price, then `caculateFoldMaxValueAndStep` replaces it with the
     * rounded axis top of six steps.
     */
    private double maxValueFold = 0;
    /**
     * Pixels per price unit, set to 0 when the rounded top is 0 so that every point lands on the
     * baseline.
     */
    private double scaleFold = 1;
    /**
     * Same pair as the fold fields, but for sell counts, which give the bar heights.
     */
    private double maxValueBar = 0;
    private double scaleBar = 1;
    /**
     * Pixel gap left above the axis top; `getItemOffsets` also uses it as each item's top inset.
     */
    int paddingTop;
    /**
     * Given in dp here and converted to px in `onCreate`; it is the y of the zero line that all
     * points and gridlines are measured up from.
     */
    private int maxHeith = 210;
    private GestureDetectorCompat mGestureDetectorCompat;
    /**
     * Adapter position of the selected item, or -1 when nothing is selected.
     */
    private int selIndex = -1;
    /**
     * Set by an item click so `drawPopWin` rebuilds its cached bitmap for the new item, then
     * cleared there.
     */
    private boolean changeSelIndex = false;
    /**
     * Gridlines and axis labels sit at multiples of twice this step.
     */
    private int stepValueFold = 0;//折线图顶部竖向坐标的增量
    private RecyclerView recyclerView;

    /**
     * Stores the array under "trendVo", the key `onCreate` reads back.
     */
    public static MarketPriceChartFragment newInstance(PriceTrendVo[] trendVo) {
        MarketPriceChartFragment marketPriceChartFragment = new MarketPriceChartFragment();
        Bundle args = new Bundle();
        args.putParcelableArray("trendVo", trendVo);
        marketPriceChartFragment.setArguments(args);
        return marketPriceChartFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataEntities = (PriceTrendVo[]) getArguments().getParcelableArray("trendVo");
        // With no array, none of the scales or the gesture detector are set up.
        if (dataEntities != null) {
            for (int i = 0; i < dataEntities.length; i++) {
                // The maxima start at 0, so a negative value never lowers them.
                maxValueFold = Math.max(maxValueFold, dataEntities[i].getAveragePrice());
                maxValueBar = Math.max(maxValueBar, dataEntities[i].getSellCount());
            }

            // Rounding must come first because the scales below divide by the rounded tops.
            caculateBarMaxValueAndStep();

            caculateFoldMaxValueAndStep();

            maxHeith = PxUtils.dpToPx(maxHeith, getContext());
            paddingTop = PxUtils.dpToPx(10, getContext());
            // For example, at density 2 `maxHeith` is 420 and `paddingTop` is 20, so a top of
            // 36000 gives 400/36000, and a price of 18000 plots at y = 220.
            scaleFold = maxValueFold == 0 ? 0 : (maxHeith - paddingTop) / maxValueFold;
            scaleBar = maxValueBar == 0 ? 0 : (maxHeith - paddingTop) / maxValueBar;

            // A single tap on the list clears the selection and rebinds so the decoration redraws.
            mGestureDetectorCompat = new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    selIndex = -1;
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return super.onSingleTapUp(e);
                }
            });

        }
    }

    /**
     * Divides the maximum by 10 until it is below 100, counting the divisions in m. It takes
     * `ceil(max / 4.5)` as the step, scales it back by 10^m and sets the top to six steps. For
     * example, 23456 becomes 23.456 with m = 3. The step is ceil(5.21) = 6, which scales to 6000,
     * so the top is 36000.
     */
    private void caculateFoldMaxValueAndStep() {
        int m = 0;
        while (maxValueFold >= 100) {
            maxValueFold /= 10;
            m++;
        }

        if (maxValueFold == 0) {
            maxValueFold = 0;
        }
        // Since `ceil(x / 4.5) * 6` is at least `4x / 3`, the highest price reaches at most three
        // quarters of the plot height.
        stepValueFold = (int) Math.ceil(maxValueFold / 4.5d);
        stepValueFold = (int) (stepValueFold * Math.pow(10, m));
        maxValueFold = stepValueFold * 6;
    }

    /**
     * Same rounding as the fold axis, but only the top is kept, because bars get no gridlines.
     */
    private void caculateBarMaxValueAndStep() {
        int m = 0;
        while (maxValueBar >= 100) {
            maxValueBar /= 10d;
            m++;
        }

        if (maxValueBar == 0) {
            maxValueBar = 0;
        }
        int barStep = (int) Math.ceil(maxValueBar / 4.5d);
        barStep = (int) (barStep * Math.pow(10, m));
        maxValueBar = barStep * 6;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_price_chart, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new MRcyViewAdapter());
        // The reversed horizontal layout places position 0, the last array entry, at the right
        // edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        recyclerView.addItemDecoration(new MChartItemDecoration());
        // Feeds each event to the gesture detector and returns false so the list still handles it.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetectorCompat.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * `getTextBounds` is relative to the baseline, so its `centerY` is negative for normal text.
     * Adding it to pY lifts the baseline, which keeps labels drawn at the list's bottom edge on
     * screen.
     */
    private void drawXValue(Canvas canvas, Paint paint, String txt, int pX, int pY) {
        Rect rect = new Rect();
        paint.getTextBounds(txt, 0, txt.length(), rect);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(txt, pX, rect.centerY() + pY, paint);
    }

    private class MRcyViewAdapter extends RecyclerView.Adapter<MViewHolder> {
        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mp_chart, parent, false);
            return new MViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, final int position) {
            // Reads the array backwards so position 0 shows the last entry.
            final PriceTrendVo dataEntity = dataEntities[dataEntities.length - 1 - position];
            // The bar's pixel height is sell count times `scaleBar`, with the bars sharing the
            // zero line at the bottom of the item.
            holder.tv_value.setHeight((int) (dataEntity.getSellCount() * scaleBar));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Stores the bound position, raises the rebuild flag and rebinds, which also
                    // triggers the decoration to redraw.
                    selIndex = position;
                    changeSelIndex = true;
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataEntities.length;
        }
    }

    private class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_value;

        public MViewHolder(View itemView) {
            super(itemView);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    /**
     * Draws the chart parts that are not views: gridlines under the items, then labels, line,
     * selection and axis over them. It is built in `onViewCreated`, after `onCreate`, so the
     * rounded maxima and scales already exist.
     */
    private class MChartItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * These dp and sp values are converted to px once, when the decoration is built.
         */
        int itemMargin = PxUtils.dpToPx(18, getContext());
        int xTextsize = PxUtils.spToPx(12, getContext());
        int radiusOvil = PxUtils.dpToPx(4, getContext());
        int lineWidth = PxUtils.dpToPx(2, getContext());
        int xColor = Color.parseColor("#999999");
        int lineColor = Color.parseColor("#dddddd");
        int ovilColor = Color.parseColor("#F15824");
        int selColor = Color.parseColor("#0B6286");
        int popColor = Color.parseColor("#e5343C45");
        int popHorizontarMargin = PxUtils.dpToPx(10, getContext());
        int popTopMargin = PxUtils.dpToPx(16, getContext());
        int popVerctorMargin = PxUtils.dpToPx(8, getContext());
        int popOffset = PxUtils.dpToPx(16, getContext());
        String foldStr = "挂牌均价";
        String barStr = "成交量";
        /**
         * After the constructor it holds the bounds of `barStr`, and `drawPopWin` uses its height
         * for the popup's title row.
         */
        Rect rectTitle = new Rect();
        int maxPopTitleWidth = 0;
        /**
         * Popup bitmap, rebuilt only when there is none yet or the selection changed.
         */
        Bitmap tempBitmap;
        Canvas tempCanvas;
        /**
         * Popup position relative to the selected point, starting below and to the right of it.
         */
        int tempOffsetX = popOffset, tempOffsetY = popOffset;
        /**
         * The axis column and gridline bitmaps are drawn once and reused on every frame.
         */
        Bitmap tempBitmapRight;
        Bitmap tempBitmapBgLine;
        Canvas tempCanvasRight;
        Canvas tempCanvasBgLine;

        /**
         * Its width reserves the right-hand axis column, measured from the rounded top plus one
         * extra character.
         */
        Rect rectY = new Rect();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Measures both popup titles at the label text size and keeps the wider width, so the
         * value column starts after it.
         */
        public MChartItemDecoration() {
            paint.setStrokeWidth(lineWidth);
            paint.setTextSize(xTextsize);

            paint.getTextBounds(foldStr, 0, foldStr.length(), rectTitle);
            maxPopTitleWidth = Math.max(maxPopTitleWidth, rectTitle.width());
            paint.getTextBounds(barStr, 0, barStr.length(), rectTitle);
            maxPopTitleWidth = Math.max(maxPopTitleWidth, rectTitle.width());
            String strY = maxValueFold + "A";//总要比它大点
            paint.getTextBounds(strY, 0, strY.length(), rectY);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            //待画的线段（背景）

            if (tempBitmapBgLine == null) {
                // Built on the first draw at the list's size at that moment, then reused on later
                // frames.
                tempBitmapBgLine = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
                tempCanvasBgLine = new Canvas(tempBitmapBgLine);
                int top;
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_chart_y);
                // Lines stop short of the axis column on the right.
                int rightLeft = parent.getWidth() - rectY.width();
                // Gridlines sit at 0, 2 and 4 steps; with a step of 6000 they are 0, 12000 and
                // 24000 above the zero line.
                top = (int) (maxHeith - stepValueFold * 0 * scaleFold * 2);
                Log.i("onDraw", "onDraw: getIntrinsicHeight=" + drawable.getIntrinsicHeight());
                drawable.setBounds(0, top, rightLeft, top + lineWidth);
                drawable.draw(tempCanvasBgLine);
                top = (int) (maxHeith - stepValueFold * 1 * scaleFold * 2);
                drawable.setBounds(0, top, rightLeft, top + lineWidth);
                drawable.draw(tempCanvasBgLine);
                top = (int) (maxHeith - stepValueFold * 2 * scaleFold * 2);
                drawable.setBounds(0, top, rightLeft, top + lineWidth);
                drawable.draw(tempCanvasBgLine);
                //最大值
                top = (int) (maxHeith - (maxValueFold) * scaleFold);

                // The top line lies at `maxHeith - maxValueFold * scaleFold`, which equals
                // `paddingTop` whenever the top is non-zero.
                drawable.setBounds(0, top, rightLeft, top + lineWidth);
                drawable.draw(tempCanvasBgLine);
            }

            //画纵坐标的背景线条
            c.drawBitmap(tempBitmapBgLine, 0, 0, paint);

            // The cached gridlines are drawn first, so they lie beneath the item views.
            super.onDraw(c, parent, state);
        }

        /**
         * Kept between children so each point can be joined to the one drawn before it.
         */
        int preX, preY;//用来连线画折线的

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(canvas, parent, state);
            Log.i("MChartItemDecoration", "onDrawOver: ");
            //画折线
            int childCount = parent.getChildCount();
            // Records whether the selected item is among the visible children.
            boolean contantSelIndex = false;
            for (int i = 0; i < childCount; i++) {
                View childAt = parent.getChildAt(i);
                int l = childAt.getLeft();
                int w = childAt.getWidth();
                // Each point is centred horizontally on its item.
                int pX = l + w / 2;
                // Month labels are anchored to the list's bottom edge.
                int pY = parent.getHeight();
                paint.setColor(xColor);
                PriceTrendVo dataEntity = dataEntities[dataEntities.length - 1 - parent.getChildLayoutPosition(childAt)];//获取日期坐标
                drawXValue(canvas, paint, dataEntity.getMonth(), pX, pY);
                // For example, a price of 18000 with scale 400/36000 and `maxHeith` 420 gives y =
                // 220.
                pY = (int) (maxHeith - (dataEntity.getAveragePrice()) * scaleFold);
                paint.setColor(ovilColor);
                canvas.drawOval(new RectF(pX - radiusOvil, pY - radiusOvil, pX + radiusOvil, pY + radiusOvil), paint);

                // Skipping the first child stops a line being drawn from the last point of the
                // previous frame.
                if (i > 0) {
                    canvas.drawLine(preX, preY, pX, pY, paint);
                }
                //找到选中的点
                if (selIndex == parent.getChildLayoutPosition(childAt)) {
                    // Draws a full-height guide at the point and the popup beside it.
                    contantSelIndex = true;
                    //画垂线
                    paint.setColor(selColor);
                    canvas.drawLine(pX, 0, pX, maxHeith, paint);

                    //画pop窗口
                    drawPopWin(canvas, pX, pY, parent.getWidth(), maxHeith, dataEntity);
                }

                // Stored for the line to the next child.
                preX = pX;
                preY = pY;
            }
            //防止选择点不可见
            if (selIndex != -1 && !contantSelIndex) {
                // When the selected item is scrolled out of view, its x is extrapolated from the
                // spacing of the first two children. This lets the popup follow the point while it
                // is off screen.
                if (parent.getChildCount() > 2) {
                    View first = parent.getChildAt(0);
                    View second = parent.getChildAt(1);
                    int step = second.getLeft() - first.getLeft();
                    int l = first.getLeft();
                    int w = first.getWidth();
                    int pX = l + w / 2;
                    int childLayoutPosition = parent.getChildLayoutPosition(first);
                    // For example, if the first child's centre is 130, the step is 96, the first
                    // position is 5 and `selIndex` is 3, then pX = 130 - 2 * 96 = -62.
                    pX = pX + (selIndex - childLayoutPosition) * step;
                    int pY = (int) (maxHeith - (dataEntities[dataEntities.length - 1 - selIndex].getAveragePrice()) * scaleFold);
                    drawPopWin(canvas, pX, pY, parent.getWidth(), maxHeith, dataEntities[dataEntities.length - 1 - selIndex]);
                }
            }
            //画右侧坐标
            drawRight(canvas, parent);
        }

        /**
         * Paints the axis labels once into a white column bitmap, then draws it at the right edge
         * over the line.
         */
        private void drawRight(Canvas canvas, RecyclerView parent) {

            if (tempBitmapRight == null) {
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(xColor);
                tempBitmapRight = Bitmap.createBitmap(rectY.width(), parent.getHeight(), Bitmap.Config.ARGB_8888);
                tempCanvasRight = new Canvas(tempBitmapRight);
                tempCanvasRight.drawColor(Color.WHITE);
                int top;
                top = (int) (maxHeith - stepValueFold * 0 * scaleFold * 2);
                // Adding half the text height to each gridline's y puts the label's baseline below
                // the line, so the text sits about level with it.
                tempCanvasRight.drawText(" 0", 0, rectY.height() / 2 + top, paint);
                top = (int) (maxHeith - stepValueFold * 1 * scaleFold * 2);
                tempCanvasRight.drawText(" " + (stepValueFold * 1 * 2), 0, rectY.height() / 2 + top, paint);
                top = (int) (maxHeith - stepValueFold * 2 * scaleFold * 2);
                tempCanvasRight.drawText(" " + (stepValueFold * 2 * 2), 0, rectY.height() / 2 + top, paint);
                //最大值
                top = (int) (maxHeith - (maxValueFold) * scaleFold);

                // The top label shows the rounded top as a whole number.
                tempCanvasRight.drawText(" " + (int) (maxValueFold), 0, rectY.height() / 2 + top, paint);

            }


            canvas.drawBitmap(tempBitmapRight, parent.getWidth() - rectY.width(), 0, paint);
        }

        /**
         * Each item gets a horizontal margin and a `paddingTop` top inset.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // True only for position 0, the rightmost item, whose right inset adds the axis column
            // width so it is not hidden under the column.
            if (dataEntities.length - 1 - parent.getChildLayoutPosition(view) == dataEntities.length - 1) {
                outRect.set(itemMargin, paddingTop, itemMargin + rectY.width(), 0);
            } else {
                outRect.set(itemMargin, paddingTop, itemMargin, 0);
            }

        }


        /**
         * The popup shows the entry's average price and sell count in two rows, with right-aligned
         * titles followed by left-aligned values. Its bitmap is cached, but its side is checked on
         * every draw.
         */
        private void drawPopWin(Canvas canvas, int pX, int pY, int parentWidth, int parentHeight, PriceTrendVo dataEntity) {
            if (tempBitmap == null || changeSelIndex) {
                // A new selection restarts from the below-right placement.
                tempOffsetX = tempOffsetY = popOffset;
                int maxValueWidth = 0;
                Rect rectVlaue = new Rect();
                String foldValue = dataEntity.getAveragePrice() + "";
                String barValue = dataEntity.getSellCount() + "";
                paint.getTextBounds(foldValue, 0, foldValue.length(), rectVlaue);
                maxValueWidth = Math.max(maxValueWidth, rectVlaue.width());
                paint.getTextBounds(barValue, 0, barValue.length(), rectVlaue);
                maxValueWidth = Math.max(maxValueWidth, rectVlaue.width());
                // Made of the left margin, title column, gap, value column and right margin.
                int popWidth = popHorizontarMargin * 2 + maxPopTitleWidth + maxValueWidth + popHorizontarMargin;
                // `rectVlaue` now holds the sell count bounds, so the value row height comes from
                // that string.
                int popHeight = popTopMargin * 2 + rectTitle.height() + popVerctorMargin + rectVlaue.height();
                // For example, with pY = 300, `popHeight` = 100, `popOffset` = 32 and
                // `parentHeight` = 420, 432 is past 420, so the popup moves above the point and
                // ends 32px above it.
                if (popOffset + pY + popHeight > parentHeight) {
                    tempOffsetY = -popOffset - popHeight;
                }
                // When the popup would run into the axis column, it is placed to the left of the
                // point instead.
                if (popOffset + pX + popWidth > parentWidth - rectY.width()) {
                    tempOffsetX = -popOffset - popWidth;
                }

                tempBitmap = Bitmap.createBitmap(popWidth, popHeight, Bitmap.Config.ARGB_8888);
                tempCanvas = new Canvas(tempBitmap);
                tempCanvas.drawColor(popColor);
                //title
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(Color.WHITE);
                // Titles are drawn at alpha 178 and values at full alpha.
                paint.setAlpha(178);
                tempCanvas.drawText(foldStr, popHorizontarMargin + maxPopTitleWidth, popTopMargin + rectVlaue.height(), paint);
                tempCanvas.drawText(barStr, popHorizontarMargin + maxPopTitleWidth, popTopMargin + rectVlaue.height() * 2 + popVerctorMargin, paint);
                //value
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setAlpha(255);
                tempCanvas.drawText(foldValue, popHorizontarMargin + maxPopTitleWidth + popHorizontarMargin, popTopMargin + rectVlaue.height(), paint);
                tempCanvas.drawText(barValue, popHorizontarMargin + maxPopTitleWidth + popHorizontarMargin, popTopMargin + rectVlaue.height() * 2 + popVerctorMargin, paint);
                changeSelIndex = false;
            }

            // Rechecked every frame because scrolling moves pX. The right-edge test runs second,
            // so it wins when neither side fits.
            if (tempOffsetX + pX < 0) tempOffsetX = popOffset;
            if (tempOffsetX + pX + tempBitmap.getWidth() > parentWidth - rectY.width()) {
                tempOffsetX = -popOffset - tempBitmap.getWidth();
            }
            // Only the horizontal side is rechecked here; the vertical offset chosen at build time
            // is kept.
            canvas.drawBitmap(tempBitmap, tempOffsetX + pX, tempOffsetY + pY, paint);
        }
    }
}
