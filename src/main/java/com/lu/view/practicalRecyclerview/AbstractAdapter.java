/*
 * Adapter positions begin with the headers, in the range from 0 up to the header count, followed
 * by the rows. Each header gets its own negative view type and a FrameLayout holder whose section
 * view is swapped when a different section is bound there. Rows go to the subclass with row
 * positions. attach links a PracticalRecyclerView, which notifyDataChanged and the show methods
 * drive. Until attach is called, those state calls do nothing.
 */
package com.lu.view.practicalRecyclerview;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of a PracticalRecyclerView: header views (SectionItem) first, then the rows (their view
 * type is ItemType.itemType(), 0 for other rows). Subclasses make and fill the row holders;
 * positions given to them are row positions. Changing the rows redraws only with notify = true
 * or notifyDataChanged(). It also tells its PracticalRecyclerView which state to show.
 */
public abstract class AbstractAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A header's view type is this base plus its index; for example, header 2 gets -9998. A row
     * whose itemType falls in that header range would be given a header holder.
     */
    private static final int TYPE_HEADER_BASE = -10000;
    /**
     * getData returns this list itself, so changes made through it skip every redraw.
     */
    private final List<T> data = new ArrayList<>();
    private final List<SectionItem> headers = new ArrayList<>();
    private PracticalRecyclerView recyclerView;

    protected abstract VH onNewCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onNewBindViewHolder(VH holder, int position);

    void attach(PracticalRecyclerView view) {
        this.recyclerView = view;
    }

    public List<T> getData() {
        return data;
    }

    public int getDataSize() {
        return data.size();
    }

    public T get(int position) {
        return data.get(position);
    }

    /** Adds the row and shows the list; add(item, false) leaves the redraw to the caller. */
    public void add(T item) {
        add(item, true);
    }

    public void add(T item, boolean notify) {
        data.add(item);
        if (notify) notifyDataChanged();
    }

    public void addAll(Collection<?> items) {
        addAll(items, true);
    }

    @SuppressWarnings("unchecked")
    public void addAll(Collection<?> items, boolean notify) {
        // The cast is unchecked, so items must hold T; a wrong element fails only when it is later
        // read as T.
        if (items != null) data.addAll((Collection<? extends T>) items);
        if (notify) notifyDataChanged();
    }

    public void remove(int position) {
        // Positions here are row positions, and out-of-range ones are ignored. None of the remove
        // or clear methods redraw, so the caller must call notifyDataChanged.
        if (position >= 0 && position < data.size()) data.remove(position);
    }

    public void remove(T item) {
        data.remove(item);
    }

    public void clear() {
        data.clear();
    }

    public void clearData() {
        data.clear();
    }

    public void addHeader(SectionItem header) {
        // A header that is already present (by equals) is not added again, but the list still
        // redraws. Headers redraw at once but do not switch the empty or content state.
        if (header != null && !headers.contains(header)) headers.add(header);
        notifyDataSetChanged();
    }

    public List<SectionItem> getHeader() {
        return headers;
    }

    public void clearHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws the list and shows it (or the empty state when there are no rows or headers).
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        if (recyclerView != null) {
            // Also ends any running load-more, so the next scroll to the end can load again.
            recyclerView.onLoadMoreDone();
            // The empty state appears only when there are no rows and no headers; a single header
            // keeps the content shown.
            if (data.isEmpty() && headers.isEmpty()) recyclerView.showEmpty();
            else recyclerView.showContent();
        }
    }

    /**
     * The last load-more ended without new rows; the next scroll to the end asks again.
     */
    public void loadMoreFailed() {
        if (recyclerView != null) recyclerView.onLoadMoreDone();
    }

    public void showNoNetView() {
        if (recyclerView != null) recyclerView.showNoNet();
    }

    public void showEmpty() {
        if (recyclerView != null) recyclerView.showEmpty();
    }

    public void showNoLocationView() {
        if (recyclerView != null) recyclerView.showNoLocation();
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 2 headers, position 1 gives -9999 and position 5 reads row 3.
        if (position < headers.size()) return TYPE_HEADER_BASE + position;
        T item = data.get(position - headers.size());
        // Rows that do not implement ItemType all share view type 0.
        return item instanceof ItemType ? ((ItemType) item).itemType() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int headerIndex = viewType - TYPE_HEADER_BASE;
        // Any view type outside the current header range, including all row types, goes to the
        // subclass.
        if (headerIndex >= 0 && headerIndex < headers.size()) {
            // The section view is wrapped in a full-width, wrap-height frame so that a later bind
            // can swap it in place.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(headers.get(headerIndex).createView(container));
            return new HeaderHolder(container, headers.get(headerIndex));
        }
        return onNewCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // Headers come first, so the adapter position is the header index.
            SectionItem section = headers.get(position);
            // The sections are compared by identity. A recycled holder may hold an older section
            // at this index after the headers change, and only then is its view rebuilt. onBind
            // runs on every bind.
            if (headerHolder.section != section) {
                FrameLayout container = (FrameLayout) headerHolder.itemView;
                container.removeAllViews();
                container.addView(section.createView(container));
                headerHolder.section = section;
            }
            section.onBind();
            return;
        }
        // Converts to a row position; for example, with 2 headers, adapter position 2 becomes row
        // 0.
        onNewBindViewHolder((VH) holder, position - headers.size());
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        SectionItem section;

        HeaderHolder(FrameLayout view, SectionItem section) {
            super(view);
            this.section = section;
        }
    }
}
