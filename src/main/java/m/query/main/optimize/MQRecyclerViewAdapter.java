/*
 * Drives a RecyclerView from a list of items. onCreateViewHolder inflates the subclass's layout,
 * wraps it in an element, builds a holder of the VH type by reflection and hands it to the
 * manager's binder with the row view. onBindViewHolder then passes that holder and its item to
 * onBind and attaches the item click. A load-more view, when set, counts as one extra row after
 * the data, with its own view type and no holder. setDataSource only swaps the list reference and
 * never notifies the view.
 */
package m.query.main.optimize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Adapter over a list of items: each row inflates onLayout(), gets a holder of the class given as
 * VH (built by reflection and bound to the row), and is filled by onBind. A custom load-more view,
 * when set, is shown as the last row.
 */
public abstract class MQRecyclerViewAdapter<VH extends MQRecyclerViewAdapter.MQRecyclerViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    /** The fields of one row; not itself a RecyclerView holder, the adapter wraps it. */
    public static class MQRecyclerViewHolder {
        /**
         * createHolder sets this again after construction, so it is the row's element even when VH
         * has only a no-argument constructor.
         */
        MQElement element;

        public MQRecyclerViewHolder(MQElement element) {
            this.element = element;
        }

        /** The view whose click is an item click: the whole row unless overridden. */
        protected View getClickView() {
            return element.toView();
        }
    }

    /**
     * Pairs RecyclerView's holder with the adapter's own holder. For the load-more row the holder
     * is null, and onBindViewHolder relies on that to skip binding.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final MQRecyclerViewHolder holder;

        RowHolder(View itemView, MQRecyclerViewHolder holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    /**
     * Negative so it can't clash with 0, the only view type that data rows use.
     */
    static final int TYPE_LOAD_MORE = -1;

    public MQManager $;
    /**
     * getDataSize treats a null list as having no rows.
     */
    List<T> dataSource = new ArrayList<>();
    OnItemClickListener<T> onItemClickListener;
    /**
     * When non-null, getItemCount adds one row after the data for it.
     */
    View customLoadMoreView;

    public MQRecyclerViewAdapter(MQManager manager) {
        this.$ = manager;
    }

    public abstract int onLayout();

    public abstract void onBind(VH holder, int position, T item);

    public List<T> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<T> dataSource) {
        this.dataSource = dataSource;
    }

    public T getData(int position) {
        return dataSource.get(position);
    }

    public int getDataSize() {
        return dataSource == null ? 0 : dataSource.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setCustomLoadMoreView(View view) {
        this.customLoadMoreView = view;
    }

    /** This adapter has no header row. */
    public View getHeaderView() {
        return null;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items and a load-more view give 11 rows, and getItemViewType marks position
        // 10 as TYPE_LOAD_MORE.
        return getDataSize() + (customLoadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= getDataSize() ? TYPE_LOAD_MORE : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            // A view can have only one parent, so the load-more view is detached from its last
            // parent before RecyclerView adds it again.
            if (customLoadMoreView.getParent() != null) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            return new RowHolder(customLoadMoreView, null);
        }
        // Passing the parent with attachToRoot false gives the view layout params of the parent's
        // type without adding it; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(onLayout(), parent, false);
        MQElement element = $.element(view);
        MQRecyclerViewHolder holder = createHolder(element);
        $.binder(view, holder);
        return new RowHolder(view, holder);
    }

    MQRecyclerViewHolder createHolder(MQElement element) {
        // Tries a constructor that takes the element first and falls back to a no-argument one.
        // setAccessible lets private constructors be used. Any other failure, such as an abstract
        // class or a constructor that throws, becomes an IllegalStateException naming the class.
        Class<?> holderClass = holderClass();
        try {
            MQRecyclerViewHolder holder;
            try {
                Constructor<?> c = holderClass.getDeclaredConstructor(MQElement.class);
                c.setAccessible(true);
                holder = (MQRecyclerViewHolder) c.newInstance(element);
            } catch (NoSuchMethodException e) {
                Constructor<?> c = holderClass.getDeclaredConstructor();
                c.setAccessible(true);
                holder = (MQRecyclerViewHolder) c.newInstance();
            }
            holder.element = element;
            return holder;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderClass, e);
        }
    }

    /** The VH type argument given where this adapter class is declared. */
    Class<?> holderClass() {
        // Walks up from the runtime class until it finds the superclass written as
        // MQRecyclerViewAdapter<...> and takes its first type argument. Example: for A extends
        // MQRecyclerViewAdapter<MyHolder, Item> the result is MyHolder, and a subclass B of A
        // gives MyHolder too because the walk passes through A. A type argument that is itself a
        // type variable, or no matching declaration, gives plain MQRecyclerViewHolder.
        Class<?> cls = getClass();
        while (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == MQRecyclerViewAdapter.class) {
                Type vh = ((ParameterizedType) type).getActualTypeArguments()[0];
                return vh instanceof Class ? (Class<?>) vh : MQRecyclerViewHolder.class;
            }
            cls = cls.getSuperclass();
        }
        return MQRecyclerViewHolder.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Null only for the load-more row, which has nothing to bind.
        final MQRecyclerViewHolder holder = ((RowHolder) viewHolder).holder;
        if (holder == null) {
            return;
        }
        final T item = getData(position);
        // The cast is unchecked; the holder's class is whatever holderClass found.
        onBind((VH) holder, position, item);
        // The click listener is set again on every bind. When no listener is registered at bind
        // time nothing is attached, so a listener set later only affects rows bound after that.
        View clickView = holder.getClickView();
        if (clickView != null && onItemClickListener != null) {
            final RecyclerView.ViewHolder row = viewHolder;
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so inserts or
                    // removes made since binding still map to the right item. -1 (no position) and
                    // the load-more row are ignored.
                    int pos = row.getAdapterPosition();
                    if (onItemClickListener != null && pos >= 0 && pos < getDataSize()) {
                        onItemClickListener.onItemClick(pos, getData(pos));
                    }
                }
            });
        }
    }
}
