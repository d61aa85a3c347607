/*
 * Renders a square battery gauge bitmap with a thin outer ring, a thick arc whose sweep is the
 * charge percent, and the percent as centered text. Each part is drawn twice, once plain and once
 * with a blur glow. getColor picks the colors from the charging status and the level, and the
 * ring, the gradient and the text all share them. setBattery fixes the values, and draw builds a
 * fresh Paint and bitmap on each call.
 */
package it.dramevik.app.batterywidget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.BatteryManager;

public class BatteryView {
	private enum COLOR_TYPE{GREEN_COLOR, BLUE_COLOR, YELLOW_COLOR, RED_COLOR};
	private enum COLOR_INDEX{FIRST, SECOND};
		
	/**
	 * Each row belongs to one COLOR_TYPE in enum order and holds the FIRST and SECOND gradient
	 * colors, so the rows must stay aligned with that enum.
	 */
	private int[][] colors = {{Color.rgb(160, 250, 160), Color.rgb(0, 200, 0)},
								{Color.rgb(160, 160, 255), Color.rgb(0, 0, 255)},
								{Color.rgb(230, 230, 90), Color.rgb(255, 255, 0)},
								{Color.rgb(255, 90, 90), Color.rgb(255, 0, 0)}};
	
	private Bitmap bitmap;
	private Paint paint;
	
	public int level = 0;
	private int state = 0;
				
	public BatteryView(int _level, int _state )
	{
		setBattery(_level, _state);
	}
	
	public void setMaxWidth(int max_width)
	{
		setTextSizeFromWidth(max_width);
	}
	
	public void setTextSizeFromWidth(int max_width)
	{						
		String text = "100%";
		
		setTextSizeFromWidth(text, max_width);
	}
	
	/**
	 * Tries sizes 1, 2, ... and keeps the size just before the first one that makes text wider
	 * than max_width. If no size up to max_width is too wide, or max_width is 0, the size stays 0.
	 * It writes to paint, which draw creates.
	 */
	public void setTextSizeFromWidth(String text, int max_width)
	{
		Paint p = new Paint();
		
		int size = 0;
				
		for (int i = 0; i < max_width; i++) 
		{			
			p.setTextSize(i + 1);
			
			if(p.measureText(text) > max_width)
			{	
				size = i;
				break;
			}				
		}
		
		paint.setTextSize(size);								
	}
			
	public Bitmap draw(int w, int h)
	{		
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap);
		
		paint = new Paint();
		paint.setAntiAlias(true);
							
		paint.setMaskFilter(null);
		paint.setStyle(Paint.Style.STROKE);
				
		// The arc is a tenth of the width thick, and dimension_glow leaves room for the blur
		// outside the shapes, so for w = 144 the ring radius is 72 - 7 - 4 = 61.
		int stroke = w / 10;
		int dimension_glow = 4;
		
		// An OUTER blur draws only the halo outside the shape, so the second pass of each shape
		// adds a glow around the plain first pass.
		BlurMaskFilter glowFilter = new BlurMaskFilter(dimension_glow, BlurMaskFilter.Blur.OUTER);
		BlurMaskFilter halfGlowFilter = new BlurMaskFilter(dimension_glow / 2.0f, BlurMaskFilter.Blur.OUTER);
			
	    paint.setShader(null);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setMaskFilter(null);
		
	    paint.setStrokeWidth(2);
	    paint.setColor(getColor(COLOR_INDEX.FIRST));
	    
	    canvas.drawCircle(w/2, h/2, w/2 -stroke/2 - dimension_glow, paint);
	    
	    paint.setMaskFilter(halfGlowFilter);
	    
	    canvas.drawCircle(w/2, h/2, w/2 - stroke/2 - dimension_glow, paint);
		    	    
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setMaskFilter(null);
	    	    	    
	    paint.setStrokeWidth(stroke);
	    
	    // The gradient runs past the bitmap to (1.5w, 1.5h), so the far corner sits two-thirds of
	    // the way along and never reaches the full SECOND color.
	    paint.setShader(getGradient(0, 0, w*3/2, h*3/2));
	    	    
	    // The arc starts at -90 degrees, the top, and sweeps clockwise by getAngle, so 45% covers
	    // 162 degrees.
	    canvas.drawArc(getRect(stroke/2 + dimension_glow, stroke/2 + dimension_glow, 
	    						w - stroke/2 - dimension_glow, h - stroke/2 - dimension_glow), -90, getAngle(), false, paint);
	    	    
	    paint.setMaskFilter(glowFilter);
	    	    
	    canvas.drawArc(getRect(stroke/2 + dimension_glow, stroke/2 + dimension_glow, 
	    						w - stroke/2 - dimension_glow, h - stroke/2 - dimension_glow), -90, getAngle(), false, paint);	      
	    	    
	    // percentage text
	    String	msg = level + "%";
	    
	    paint.setStyle(Paint.Style.FILL);
	    
	    paint.setMaskFilter(null);
	       	    
	    // For w = 144 this is 288 / 3 = 96, then 96 / 2.4 = 40 px, with the integer division done
	    // before the float divide.
	    paint.setTextSize(w * 2 / 3 / 2.4f);
	    paint.setTextAlign(Paint.Align.CENTER);
	    
	   	// Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
	   	// by half the glyph height and centers the text on h/2.
	   	canvas.drawText(msg, w/2, h/2 - (paint.descent() + paint.ascent()) / 2, paint);
	   	
	   	paint.setMaskFilter(glowFilter);

	   	canvas.drawText(msg, w/2, h/2 - (paint.descent() + paint.ascent()) / 2, paint);
		    	    
	    return bitmap;
	}
	
	public static PointF getTextCenterToDraw(String text, float centerX, float centerY, Paint paint)
    {
        Rect textbounds = new Rect();

        paint.getTextBounds(text, 0, text.length(), textbounds);

        float x = centerX - textbounds.width()
                * 0.4f;
        float y = centerY + textbounds.height()
                * 0.4f;

        return new PointF(x, y);
    }	
	
	public Shader getGradient(float x0, float y0, float x1, float y1)
	{
		return new LinearGradient(x0, y0, x1, y1, getColor(COLOR_INDEX.FIRST), getColor(COLOR_INDEX.SECOND), Shader.TileMode.CLAMP);			
	}
	
	public RectF getRect(float x0, float y0, float x1, float y1)
	{
		return new RectF(x0, y0, x1, y1);
	}

	public float getAngle()
	{
		return 360.0f * level / 100.0f; 
	}
	
	public void setBattery(int _level, int _state)
	{							
		this.level = _level;
		this.state = _state;									
	}
	
	/**
	 * Charging takes priority over level. Otherwise 10% or less is red, 11 to 20% is yellow, and
	 * anything higher is blue.
	 */
	public int getColor(COLOR_INDEX index)
	{
		if(state == BatteryManager.BATTERY_STATUS_CHARGING)
			return colors[COLOR_TYPE.GREEN_COLOR.ordinal()][index.ordinal()];
		else if(level <= 10)
			return colors[COLOR_TYPE.RED_COLOR.ordinal()][index.ordinal()];
		else if(level > 10 && level <=20)
			return colors[COLOR_TYPE.YELLOW_COLOR.ordinal()][index.ordinal()];
		else
			return colors[COLOR_TYPE.BLUE_COLOR.ordinal()][index.ordinal()];
	}
}
