/*
 * Shows the images saved for one stored record as swipeable pages, with a page indicator, a page
 * number and the recorded time of each page. The record id comes from the intent extra "videoid".
 * The record's times and image paths are loaded from the database through the application object.
 * When the app's "istext" flag is on, a background task builds a copy of each image with a white
 * band holding its number and time, and later shares use those copies. The title-bar menu shares
 * the current page, the first nine images, or a PDF built from them. Tapping a page removes it
 * from all parallel lists.
 */
package com.selvobex.stopwatchreading.Page.Look;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chu.mylibrary.CustomView.YStickIndicator;
import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Enity.Vedio_Photo;
import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Handle.HandleData;
import com.selvobex.stopwatchreading.Utils.BaseActivity;
import com.selvobex.stopwatchreading.Utils.FileUtils;
import com.selvobex.stopwatchreading.Utils.IdGenerate;
import com.selvobex.stopwatchreading.Utils.Pop_tools;
import com.selvobex.stopwatchreading.greenDao.CommonDao;
import com.selvobex.stopwatchreading.greenDao.Vedio_PhotoDao;
import com.youyi.yypdflibrary.YYPdfSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Acts as its own title-bar listener: back closes the screen and the menu opens the share choices.
 */
public class Look_Vedio extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mLVideoLookTitlebar;
    private TextView mLVideoLookIndex, mLVideoLookRecord;
    private ViewPager mLVideoLookShow;
    private LinearLayout mLVideoLookLin01;
    /**
     * Image paths in page order. initView replaces this field with the query result and passes the
     * same list object to the adapter, so removing an entry here also removes a page.
     */
    private List<String> itemList = new ArrayList<>();
    /**
     * Paths of the labelled copies, in the same order as itemList. This list is filled only when
     * isText is true, and only after the background merge finishes.
     */
    private List<String> tempath = new ArrayList<>();
    /**
     * Current page position. onPageSelected sets it, a page removal resets it to 0, and the
     * share-current-page action reads it.
     */
    private int index;
    private YStickIndicator mIndicator;
    private Long id;
    /**
     * Recorded times parsed from the record's data02. Entry i is read as the time for page i in
     * the labels, the merge and removals.
     */
    private List<String> records;
    private Common common;
    private MyPageAdapter pageAdapter;
    private String title;
    private List<Vedio_Photo> list02;
    /**
     * Copy of the application's "istext" flag. It decides whether shares and the PDF use tempath
     * or itemList.
     */
    private boolean isText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_vedio);
        // The order matters. Old temporary files go first, initView then fills itemList and
        // records, and save_data reads both lists.
        clear_data_op();
        initView();
        save_data();
    }

    private void save_data() {
        // When the flag is off, no copies are made and tempath stays empty.
        isText = StopWatchReadApplication.getInstance().getBooleanData("istext");
        if (isText) {
            // Decoding and merging every image runs off the main thread. tempath is filled in page
            // order, one entry per itemList entry, all at once on the main thread when the merge is
            // done; until then the menu and page taps wait, so neither list changes meanwhile.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Page position of the current image. mergeBitmap uses it to pick
                    // records.get(i) and to print i + 1.
                    int i = 0;
                    List<String> merged = new ArrayList<>();
                    for (String data : itemList) {
                        //合并
                        Bitmap base = BitmapFactory.decodeFile(data);
                        // 读不出的图片加不了标题，用原图路径顶上，副本仍与页一一对应
                        String temPath = data;
                        if (base != null) {
                            Bitmap bitmap = mergeBitmap(base, i);
                            // Each copy gets a unique name in the "tempvideo" folder, which
                            // clear_data_op empties on the next onCreate.
                            temPath = StopWatchReadApplication.getInstance().saveBitmpToAPPFile(bitmap, IdGenerate.generateUniqueID(), "tempvideo");
                        }
                        merged.add(temPath);
                        i++;
                    }
                    runOnUiThread(() -> tempath.addAll(merged));
                }
            });
        }
    }

    /**
     * Deletes the merged-image and PDF folders under the app's files directory left from earlier
     * visits.
     */
    private void clear_data_op() {
        FileUtils.deleteDirectory(new File(StopWatchReadApplication.getContext().getFilesDir() + "/tempvideo").getAbsolutePath());
        FileUtils.deleteDirectory(new File(StopWatchReadApplication.getContext().getFilesDir() + "/pdffolder").getAbsolutePath());
    }

    private void initView() {
        mLVideoLookTitlebar = findViewById(R.id.l_video_look_titlebar);
        mLVideoLookIndex = findViewById(R.id.l_video_look_index);
        mLVideoLookRecord = findViewById(R.id.l_video_look_record);
        mLVideoLookShow = findViewById(R.id.l_video_look_show);
        mLVideoLookLin01 = findViewById(R.id.l_video_look_lin01);
        mIndicator = findViewById(R.id.indicator);
        // The loading overlay is dismissed on every exit path below: empty result, normal end and
        // exception.
        Chu_Loading.getInstance(this).show();
        try {
            // With no extra the id is 0, so the loading is skipped. The screen then shows no pages
            // and a null title.
            id = getIntent().getLongExtra("videoid", 0);
            if (id != 0) {
                // get(0) throws if no record matches. The catch below handles that with an error
                // toast.
                common = (Common) StopWatchReadApplication.getInstance().queryById(Common.class, id, CommonDao.Properties.Id.eq(id)).get(0);
                title = common.getTitle();
                records = HandleData.stringtoList(common.getData02());
                list02 = StopWatchReadApplication.getInstance().queryById(Vedio_Photo.class, id, Vedio_PhotoDao.Properties.Photoid.eq(id));
                // Keeps only each row's image path, in query order, to make the page list.
                itemList = list02.stream().map(vedio_photo -> vedio_photo.getImghpath()).collect(Collectors.toList());
                // When there are no images, the method returns early but still attaches the
                // title-bar listener so that back keeps working.
                if (itemList.size() == 0) {
                    Chu_Loading.getInstance(this).dismiss();
                    ToastUtil.warning("没有记录！");
                    mLVideoLookTitlebar.setOnItemClickListener(this);
                    return;
                } else {
                    pageAdapter = new MyPageAdapter(itemList);
                    mLVideoLookShow.setAdapter(pageAdapter);
                    mIndicator.setTotalCount(itemList.size());
                    // Page 0 is shown first, so the labels start with the first time.
                    mLVideoLookIndex.setText("第1个记录");
                    mLVideoLookRecord.setText("记录的时间：" + records.get(0));
                    mLVideoLookShow.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The index is stored so that menu actions act on the page now shown.
                            index = position;
                            mLVideoLookIndex.setText("第" + (index + 1) + "个记录");
                            mLVideoLookRecord.setText("记录的时间：" + records.get(index));
                            mIndicator.setCurIndex(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }
            // Also reached when id is 0, which leaves title null.
            mLVideoLookTitlebar.setTitle(title);
            Chu_Loading.getInstance(this).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Chu_Loading.getInstance(this).dismiss();
            ToastUtil.warning("出错了！");
        }
        // Attached after the try, so back and menu keep working even if loading threw.
        mLVideoLookTitlebar.setOnItemClickListener(this);
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {
        Menu_op();
    }

    /**
     * Refuses to act with no pages or with unfinished copies, so the index and list reads below
     * have data.
     */
    private void Menu_op() {
        if (itemList.isEmpty()) {
            ToastUtil.warning("没有记录！");
            return;
        }
        // 加标题的副本还没做完时先不分享，免得读到做了一半的列表
        if (isText && tempath.size() < itemList.size()) {
            ToastUtil.warning("图片处理中，请稍后再试");
            return;
        }
        // The switch compares against these exact titles, so any text change must be made in both
        // places.
        String[] items = {"分享当前页", "分享前九张图片", "分享记录pdf版本"};
        Pop_tools.showPopupMenu(this, mLVideoLookTitlebar, items, 5, new Pop_tools.Onpoptener() {
            @Override
            public void result(boolean isok, MenuItem menuItem) {
                switch (menuItem.getTitle().toString()) {
                    case "分享当前页":
                        if (isText) {
                            // tempath is parallel to itemList, so index selects the labelled copy
                            // of the visible page.
                            StopWatchReadApplication.getInstance().Share_img(Look_Vedio.this, tempath.get(index));
                        } else {
                            StopWatchReadApplication.getInstance().Share_img(Look_Vedio.this, itemList.get(index));
                        }
                        break;
                    case "分享前九张图片":
                        if (isText) {
                            // Fewer than nine pages shares all of them, for example 5 pages share
                            // 5. Otherwise subList(0, 9) shares a view of the first nine, for
                            // example pages 1 to 9 of 12.
                            if (itemList.size() < 9) {
                                ToastUtil.warning("不足九张图片，已全部分享");
                                StopWatchReadApplication.getInstance().Share_imgs(Look_Vedio.this, tempath);
                            } else {
                                StopWatchReadApplication.getInstance().Share_imgs(Look_Vedio.this, tempath.subList(0, 9));
                            }
                        } else {
                            if (itemList.size() < 9) {
                                ToastUtil.warning("不足九张图片，已全部分享");
                                StopWatchReadApplication.getInstance().Share_imgs(Look_Vedio.this, itemList);
                            } else {
                                StopWatchReadApplication.getInstance().Share_imgs(Look_Vedio.this, itemList.subList(0, 9));
                            }
                        }
                        break;
                    case "分享记录pdf版本":
                        try {
                            // Sets up the overlay as a black background with white "merging" text
                            // while the PDF is built.
                            Chu_Loading.setBaccolor(true, Color.BLACK);
                            Chu_Loading.set(Color.WHITE, 0, "正在合并...");
                            Chu_Loading.getInstance(Look_Vedio.this).show();
                            // topdfpathname creates an empty file with a unique name. The PDF
                            // library then writes into that file.
                            File pdffile = new File(topdfpathname(IdGenerate.generateUniqueID()));
                            String path = pdffile.getAbsolutePath();
                            List<String> imglist = new ArrayList<>();
                            if (isText) {
                                // Assigns the same list object, not a copy, so the library reads
                                // the labelled paths directly.
                                imglist = tempath;

                            } else {
                                imglist = itemList;
                            }
                            // On success the overlay closes and the PDF path captured above is
                            // handed to the share sheet. On failure only an error toast is shown.
                            YYPdfSDK.getInstance().imagesToPdf(imglist, pdffile, new YYPdfSDK.OnPdfListener() {
                                @Override
                                public void result(boolean success, String msg) {
                                    if (success) {
                                        try {
                                            Thread.sleep(1222);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        Chu_Loading.getInstance(Look_Vedio.this).dismiss();
                                        ToastUtil.success("合并成功");
                                        //path是pdf文件的绝对路径
                                        FileUtils.shareFile(Look_Vedio.this, path);
                                    } else {
                                        ToastUtil.err("合并失败！");
                                        Chu_Loading.getInstance(Look_Vedio.this).dismiss();
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });
    }

    //制成pdf合并后的文件位置
    private String topdfpathname(String name) throws IOException {

        // Makes sure the folder exists before the file is created. clear_data_op deletes it on the
        // next onCreate.
        File pdffolder = new File(StopWatchReadApplication.getContext().getFilesDir() + "/pdffolder");
        if (!pdffolder.exists()) {
            pdffolder.mkdir();
        }

        File file = new File(StopWatchReadApplication.getContext().getFilesDir() + "/pdffolder", name + ".pdf");
        if (!file.exists()) {
            // Creates the parent folders as well, in case the mkdir above failed to create them.
            new File(file.getParent()).mkdirs();
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * Draws a view at its current size onto a new transparent ARGB bitmap. The view must already
     * be laid out, because a zero width or height makes createBitmap throw.
     */
    public Bitmap convertImageViewToBitmap(View x) {
        //创建一张空白图片
        Bitmap bitmap = Bitmap.createBitmap(x.getWidth(), x.getHeight(), Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        x.draw(canvas);
        return bitmap;
    }


    /**
     * Returns a bitmap 60 px taller than the source, with a white band on top carrying the label.
     * For example, 1080×1920 becomes 1080×1980, and page i = 0 reads "1：" plus records.get(0).
     */
    private Bitmap mergeBitmap(Bitmap baseBitmap, int i) {
        int w = baseBitmap.getWidth();
        int h = baseBitmap.getHeight();
        //创建一张空白图片
        Bitmap bitmap = Bitmap.createBitmap(w, h + 60, Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas canvas = new Canvas(bitmap);
        // The band covers the full width and the top 60 px.
        canvas.drawBitmap(colorToBitmap(Color.WHITE, w, 60), 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        // Text size 30, drawn with its baseline at y 30 and inset 10 px from the left.
        canvas.drawText((i + 1) + "：" + records.get(i), 10, 30, paint);
        // The original image starts right below the band, so it is never covered.
        canvas.drawBitmap(baseBitmap, 0, 60, null);
        return bitmap;
    }

    /**
     * Makes a w × h bitmap filled with a single color.
     */
    private Bitmap colorToBitmap(int color, int w, int h) {
        //1.创建一张空图片
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        //2.创建画布
        Canvas canvas = new Canvas(bitmap);
        //3.创建画笔给画布上色
        Paint paint = new Paint();
        paint.setColor(color);
        //画矩形
        canvas.drawRect(0, 0, w, h, paint);
        return bitmap;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so getCount follows removals made
     * in generateItem.
     */
    public class MyPageAdapter extends PagerAdapter {
        private List<String> itemList = new ArrayList<>();

        public MyPageAdapter(List<String> itemList) {
            this.itemList = itemList;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 向ViewPager添加View
            View view = generateItem(position, itemList.get(position));
            // Each page view is built when the pager needs it, and destroyItem removes it again,
            // so only nearby pages hold decoded bitmaps.
            container.addView(view);
            // 将来Object对象作为instantiateItem函数的返回值，
            // 会传递到isViewFromObject函数的第二个参数中，第一个参数即为当前显示的View
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's key object is its view, so this identity check is all the pager needs.
            return view == object;
        }
    }

    /**
     * Decodes the whole image file every time a page is built. The click handler keeps the
     * position the page had when it was built.
     */
    private View generateItem(int position, String data) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(BitmapFactory.decodeFile(data));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(dp(5), dp(5), dp(5), dp(5));
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setOnClickListener(v -> {
            // 加标题的副本还没做完时先不移出，后台合并还在读这些列表
            if (isText && tempath.size() < itemList.size()) {
                ToastUtil.warning("图片处理中，请稍后再试");
                return;
            }
            // itemList here is the same list object the adapter holds, so this removal also
            // changes getCount. The page's time and labelled copy go with it.
            itemList.remove(position);
            records.remove(position);
            if (isText) {
                tempath.remove(position);
            }
            mIndicator.setTotalCount(itemList.size());
            // Setting the adapter again rebuilds every page, so the saved click positions match
            // the lists again after a removal.
            mLVideoLookShow.setAdapter(pageAdapter);
            // 重设适配器后回到第一页，序号、时间和指示器也回到第一页
            index = 0;
            mIndicator.setCurIndex(0);
            if (!itemList.isEmpty()) {
                mLVideoLookIndex.setText("第1个记录");
                mLVideoLookRecord.setText("记录的时间：" + records.get(0));
            }
        });
        return imageView;
    }

    /**
     * Converts dp to whole pixels using the screen density. For example, at density 2.0, dp(5)
     * returns 10.
     */
    private int dp(int value) {
        // 获取像素密度（每英寸的像素数）
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (value * metrics.density);
    }

}
