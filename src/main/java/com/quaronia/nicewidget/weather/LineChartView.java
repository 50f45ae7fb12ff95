/*
 * Draws a high/low temperature chart. setData stores the two arrays, finds their shared maximum
 * and range, and precomputes one x column centre per day and one y row per degree. onSizeChanged
 * records the view size minus padding and runs setData again, so the positions follow the current
 * size. onDraw maps each temperature to a row through maxTemp and draws its label, a dot, and
 * lines joining neighbouring days.
 */
package com.quaronia.nicewidget.weather;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.quaronia.launcher.R;

public class LineChartView extends View {
	/**
	 * maxTemp is the highest value across both arrays; row 0 of yPositions belongs to it, so a
	 * temperature t uses row maxTemp - t.
	 */
	int maxTemp, lowTemps[], highTemps[];
	float xPositions[], yPositions[];
	/**
	 * Both defaults are replaced by setData before anything is drawn, because onDraw does nothing
	 * until hasData is set.
	 */
	private int tempRange = 5;
	private int pointCount = 5;
	private int lineColor = Color.WHITE;
	private float lineWidth = 2f;
	private int textColor = Color.WHITE;
	private String unit = "°C";
	private float textSize = 23f;
	private int circleColor = Color.WHITE;
	private float circleRadius = 6f;
	private boolean hasData = false;
	private Paint textPaint;
    private Paint linePaint;
    private float chartWidth;
	private float chartHeight;
	private Paint circlePaint;
    /**
     * Set equal to textSize, it shifts each label left of its column centre and lifts each low dot
     * above its label.
     */
    private float textOffset;

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Reads the layout attributes through the theme, so styled values are resolved too.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineChartView,	0, 0);
		try{
			// Each keeps its field default when the attribute is absent.
			textSize = typedArray.getDimension(R.styleable.LineChartView_lineChartLabelSize, textSize);
			lineWidth = typedArray.getDimension(R.styleable.LineChartView_lineChartLineWidth, lineWidth);
			circleRadius= typedArray.getDimension(R.styleable.LineChartView_lineChartPointRadius, circleRadius);
		} finally{
			// Runs in finally so the TypedArray is returned even if a lookup throws.
			typedArray.recycle();
		}
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
        // Taken after the attribute read, so a custom label size also changes the offsets used in
        // onDraw.
        textOffset = textSize;
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTPro-Th.otf"));
		
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Style.FILL);
		
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Style.FILL);
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(lineWidth);
	}
	
	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final void setData(int[] highTemps, int[] lowTemps) {
        // A missing or mismatched pair is ignored, so the last good data stays drawn.
        if(highTemps == null || lowTemps == null || highTemps.length != lowTemps.length){
        	return;
        }
        this.highTemps = highTemps;
        this.lowTemps = lowTemps;

        pointCount = highTemps.length;
        // Both arrays must be non-empty, since element 0 seeds max and min. Each value in both
        // arrays is then folded in, e.g. highs {20, 22} and lows {12, 10} give max 22, min 10 and
        // tempRange 12.
        int max = highTemps[0];
        int min = lowTemps[0];
        for(int t: highTemps){
        	max = max > t ? max : t;
        	min = min < t ? min : t;
        }
        for(int t: lowTemps){
        	max = max > t ? max : t;
        	min = min < t ? min : t;
        }
        tempRange = max - min;
        maxTemp = max;
        xPositions = new float[pointCount];

        // This uses chartWidth from the last onSizeChanged, which runs it again once the size is
        // known. Each point sits in the middle of its slot, e.g. width 500 with 5 points gives x = 50,
        // 150, 250, 350, 450.
        float pointDist = chartWidth / pointCount;
        
		for (int i = 0; i < xPositions.length; i++) {
			xPositions[i] = i * pointDist + pointDist / 2;
		}
		
		// one row per degree, leaving two empty rows above and below
		yPositions = new float[tempRange + 1];
		// With tempRange 12 there are 16 slots; at chartHeight 320 each is 20, so rows run from 40
		// for index 0 to 280 for index 12.
		int yPointCount = tempRange + 4;
		float yPointDist = chartHeight / yPointCount;
		for (int i = 0; i < yPositions.length; i++) {
			yPositions[i] = (i + 2) * yPointDist;
		}
		
		hasData = true;
		// Layout is requested and the view redrawn, so new data shows without waiting for another
		// size change.
		requestLayout();
		invalidate();
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Padding is removed from both sizes, so the slot math in setData covers only the content
		// area.
		int paddingWidth = getPaddingLeft() + getPaddingRight();
		int paddingHeight = getPaddingTop() + getPaddingBottom();
		chartWidth = w - paddingWidth;
		chartHeight = h - paddingHeight;
		// Before the first setData the arrays are null, so there is nothing to recompute yet.
		if (hasData) {
			setData(highTemps, lowTemps);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(hasData){
			for (int i = 0; i < highTemps.length; i++) {
				// A higher temperature gives a smaller index and so a row nearer the top, e.g.
				// maxTemp 22 and high 20 give row 2.
				int highIndex = maxTemp - highTemps[i];
				int lowIndex = maxTemp - lowTemps[i];
				// The y value is the text baseline, and the label starts textOffset to the left of
				// the column centre.
				canvas.drawText(highTemps[i] + unit, xPositions[i] - textOffset, yPositions[highIndex], textPaint);
                canvas.drawText(lowTemps[i] + unit, xPositions[i] - textOffset, yPositions[lowIndex], textPaint);
                // The high dot sits one textSize below the high label's baseline, while the low
                // dot sits two textSize above the low label's baseline, since textOffset equals
                // textSize.
                canvas.drawCircle(xPositions[i], yPositions[highIndex] + textSize, circleRadius, circlePaint);
                canvas.drawCircle(xPositions[i], yPositions[lowIndex] - textSize - textOffset, circleRadius, circlePaint);
				// Segments join day i to day i + 1 only, so n days give n - 1 segments per series,
				// ending at the same points as the dots.
				if(i + 1 < highTemps.length){
					int highIndexNext = maxTemp - highTemps[i + 1];
					int lowIndexNext = maxTemp - lowTemps[i + 1];
					canvas.drawLine(xPositions[i], yPositions[highIndex] + textSize, xPositions[i + 1], yPositions[highIndexNext] + textSize, linePaint);
					canvas.drawLine(xPositions[i], yPositions[lowIndex] - textSize - textOffset, xPositions[i + 1], yPositions[lowIndexNext] - textSize - textOffset, linePaint);
				}
			}
		}
	}
}
