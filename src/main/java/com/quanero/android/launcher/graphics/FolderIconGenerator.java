/*
 * Draws a square folder icon. The square is filled with the folder's color or a translucent grey,
 * and the first four apps in sorted order are laid out in a 2x2 grid. It is then masked to a
 * rounded shape whose corner radius is half the side, which makes a circle. Size, scale and
 * default color are set by the constructor, and the size and color are static. getInstance creates
 * one shared instance under LOCK, so every caller uses the size fixed at that first build.
 */
package com.quanero.android.launcher.graphics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.ui.util.UiUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.quanero.android.launcher.util.CustomizeAppInfoSort;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.ArrayList;

public class FolderIconGenerator {
    /**
     * Guards the lazy creation in getInstance so two threads cannot build separate instances.
     */
    public static final Object LOCK = new Object();
    @SuppressLint("StaticFieldLeak")
    public static FolderIconGenerator sInstance;
    /**
     * Static and written by every constructor run, so it is shared across all instances.
     */
    public static int mDefaultIconPixelSize;
    public static int
            mDefaultPrimaryColor;
    public final CustomizeAppInfoSort mCustomizeAppInfoSort;
    public float mDefaultIconScaleValue;
    public Paint mPaint;

    /**
     * A folderColor of 0 selects the default grey, so a fully transparent folder color cannot be
     * requested.
     */
    public Bitmap createAppFolderIcon(int folderColor, ArrayList<AppInfo> apps) {
        Bitmap bitmap =
                createEmptyBitmap(mDefaultIconPixelSize, mDefaultIconPixelSize);
        Canvas canvas = new Canvas(bitmap);
        if (folderColor != 0) {
            canvas.drawColor(folderColor);
            mPaint.setColor(folderColor);
        } else {
            canvas.drawColor(mDefaultPrimaryColor);
            mPaint.setColor(mDefaultPrimaryColor);
        }
        if (UiUtils.isNotEmpty(apps)) {
            // The sort order decides which four apps appear in the preview.
            apps = mCustomizeAppInfoSort.sortingAppInfos(apps);
            for (int appIndex = 0; appIndex < apps.size(); appIndex++) {
                // Apps after the fourth are skipped, but the loop still walks the rest of the
                // list.
                if (appIndex > 3) {
                    continue;
                }

                AppInfo appInfo = apps.get(appIndex);
                Bitmap appiconBitmap = appInfo.iconBitmap;
                Matrix matrix = new Matrix();
                matrix.postScale(mDefaultIconScaleValue, mDefaultIconScaleValue);
                // Example: 56dp at 3x is 168px, and the scale is (168/4)/84 = 0.5, so a 168px app
                // icon becomes 84px. This exactly fills one quadrant.
                Bitmap result = Bitmap.createBitmap(appiconBitmap, 0, 0, appiconBitmap.getWidth(),
                        appiconBitmap.getHeight(), matrix, true);
                Rect rect = null;
                // Index 0 goes to the top-left, 1 to the top-right, 2 to the bottom-left and 3 to
                // the bottom-right quadrant.
                switch (appIndex) {
                    case 0:
                        rect = new Rect(0, 0, mDefaultIconPixelSize / 2,
                                mDefaultIconPixelSize / 2);
                        break;
                    case 1:
                        rect = new Rect(mDefaultIconPixelSize / 2, 0, mDefaultIconPixelSize,
                                mDefaultIconPixelSize / 2);
                        break;
                    case 2:
                        rect = new Rect(0, mDefaultIconPixelSize / 2, mDefaultIconPixelSize / 2,
                                mDefaultIconPixelSize);
                        break;
                    case 3:
                        rect = new Rect(mDefaultIconPixelSize / 2, mDefaultIconPixelSize / 2,
                                mDefaultIconPixelSize, mDefaultIconPixelSize);
                        break;
                }

                // A null source rect draws the whole scaled bitmap, stretched to the quadrant, so
                // any icon size still fits.
                canvas.drawBitmap(result, null, rect, null);
            }
        }
        canvas.save();

        // A radius of half the side turns the rounded rectangle into a full circle.
        int roundPx = mDefaultIconPixelSize / 2;
        // 创建一个和原始图片一样大小位图
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(roundBitmap);
        // 创建带有抗锯齿的画笔
        Paint myPaint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        myPaint.setAntiAlias(true);
        // 先用透明画个背景
        myCanvas.drawARGB(0, 0, 0, 0);
        // 画一个圆角矩形
        myPaint.setColor(0xFF424242);
        // Only the alpha of this shape matters. It becomes the mask for the SRC_IN pass that
        // follows.
        myCanvas.drawRoundRect(rectF, roundPx, roundPx, myPaint);
        // 设置画笔不透明度的混合模式
        myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 将原始图片画到空位图上，因为在空位图上 copy 了一块四个角有弧度的矩形后，这样就不透明度混合就只显示自己设置的形状
        myCanvas.drawBitmap(bitmap, rect, rect, myPaint);
        return roundBitmap;
    }

    private Bitmap createEmptyBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public FolderIconGenerator(Context context) {
        // Uses the same 56dp size as the device profile's default icon size.
        int iconPixelSize = SizeUtils.dp2px(56.0F);
        mDefaultIconPixelSize = iconPixelSize;
        float halfIconPixelSize = iconPixelSize / 2;
        // Integer division happens before the float conversion. At 147px, for example, this gives
        // 36 / 73 ≈ 0.493 rather than exactly 0.5.
        mDefaultIconScaleValue = (float) (mDefaultIconPixelSize / 4) / halfIconPixelSize;
        mDefaultPrimaryColor = Color.parseColor("#4DBABABA");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mCustomizeAppInfoSort = new CustomizeAppInfoSort(context);
    }

    /**
     * The first context wins; later calls return the same instance regardless of their context.
     */
    public static FolderIconGenerator getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new FolderIconGenerator(context);
            }
            return sInstance;
        }
    }
}
