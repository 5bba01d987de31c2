/*
 * Lists the .txt files in the log file's directory as selectable rows and shares the selected ones
 * through the system chooser. onCreate builds the entity list first, so the adapter created in
 * initView wraps that same list. Toggling a row flips isSelect on the ShareEntity object that the
 * list shares. shareFile later reads those flags to build FileProvider content URIs. One selected
 * file goes out as ACTION_SEND, and two or more go out as ACTION_SEND_MULTIPLE.
 */
package com.lu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.autoupdate.R;
import com.lu.utils.LogUtil;
import com.lu.utils.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ShareLogFileActivity extends Activity {


    private RecyclerView recyclerView;

    private List<ShareEntity> entityList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, because the adapter takes entityList by reference when it is
        // built and would otherwise hold null.
        initBaseData();

        initView();

        initListener();

    }

    private void initView() {

        setContentView(R.layout.activity_shar_logfile);

        recyclerView = findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewAdapter(entityList));

    }

    private void initListener() {

        findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile();
            }
        });
    }

    /**
     * If the parent is not a readable directory, entityList stays null. If listFiles returns null,
     * that counts as zero files, so the list is empty rather than null. Every entry starts
     * unselected.
     */
    private void initBaseData() {
        File logFile = LogUtil.getLogFile();
        File dir = logFile.getParentFile();
        if (dir.isDirectory() && dir.canRead()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".txt");
                }
            });

            int length = (files == null) ? 0 : files.length;

            entityList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                ShareEntity entity = new ShareEntity(false, files[i]);
                entityList.add(entity);
            }
        }
    }


    private void shareFile() {
        List<Uri> uris = new ArrayList<>();
        // entityList stays null when the log directory is missing or unreadable
        if (entityList != null) {
            for (ShareEntity entity : entityList) {
                if (entity.isSelect) {
                    // The authority is the package name plus ".fileprovider", so a package a.b
                    // gives a.b.fileprovider. It must match a provider declared for the app, or
                    // getUriForFile throws.
                    Uri mUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", entity.file);
                    uris.add(mUri);
                }
            }
        }
        // With zero selections the method only shows a short toast and shares nothing. With
        // exactly one it uses the single-stream intent.
        if (uris.size() == 0) {
            Toast.makeText(this, "请选中分享的文件", Toast.LENGTH_SHORT).show();
        } else if (uris.size() == 1) {
            shareFile(uris.get(0));
        } else {
            // The cast holds because uris was created as an ArrayList above, and
            // putParcelableArrayListExtra needs that type.
            shareMultFile((ArrayList<Uri>) uris);
        }
    }

    private void shareMultFile(ArrayList<Uri> uris) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);//设置分享行为
        share_intent.setType("text/plain");//设置分享内容的类型
        share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);//添加多个分享内容
        share_intent = Intent.createChooser(share_intent, "多文件分享");
        startActivity(share_intent);
    }


    /**
     * Uses the same chooser path as shareMultFile, but with ACTION_SEND and a single EXTRA_STREAM
     * Uri.
     */
    private void shareFile(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent = Intent.createChooser(intent, "多文件分享");
        startActivity(intent);
    }



    public static void startShareFile(Activity context) {
        Intent intent = new Intent(context, ShareLogFileActivity.class);
        context.startActivity(intent);
    }



    /**
     * Mutable row model. The adapter and the share step use the same instance, so a toggle in the
     * list is exactly what shareFile reads.
     */
    static class ShareEntity {

        public boolean isSelect;
        public File file;

        public ShareEntity(boolean isSelect, File file) {
            this.isSelect = isSelect;
            this.file = file;
        }
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private RecyclerViewAdapter adapter;

        public TextView textView;
        public RadioButton button;

        public ItemViewHolder(@NonNull View itemView, RecyclerViewAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            textView = itemView.findViewById(R.id.tv_title);
            button = itemView.findViewById(R.id.rb);
            // The listener is installed once per holder. It finds the entity through the button's
            // tag, which setData replaces on each bind, so a recycled holder toggles whichever
            // entity it currently shows. A null tag, before the first bind, is ignored.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    if (object != null) {

                        ShareEntity entity = (ShareEntity) object;
                        entity.isSelect = !entity.isSelect;
                        button.setChecked(entity.isSelect);
                    }
                }
            });
        }


        public void setData(ShareEntity entity) {
            button.setChecked(entity.isSelect);
            textView.setText(entity.file.getName());
            // The click listener finds the entity through this tag, so the tag must be set again
            // on every bind.
            button.setTag(entity);
        }
    }


    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ShareEntity> entityList;


        public RecyclerViewAdapter(List<ShareEntity> entityList) {
            this.entityList = entityList;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_log, parent, false);
            return new ItemViewHolder(v, this);//通过inflate 获取一个View，然后返回一个ViewHolder，我们在里面获取到具体的控件即可

        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            //需要对holder进行设置数据，此时在上面写的ViewHolder传入进来了
            itemHolder.setData(entityList.get(position));

        }


        @Override
        public int getItemCount() {

            // A null list, left when the log directory is unreadable, shows an empty list instead
            // of throwing.
            return entityList == null ? 0 : entityList.size();

        }
    }
}
