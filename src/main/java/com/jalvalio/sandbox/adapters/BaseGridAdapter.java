package com.jalvalio.sandbox.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import com.jalvalio.sandbox.models.BaseModel;

import java.util.ArrayList;

/**
 * The rows of a grid page; an item's id is its model's database id.
 */
public abstract class BaseGridAdapter<T extends BaseModel> extends BaseAdapter {

    protected final Context context;
    protected ArrayList<T> models;

    public BaseGridAdapter(ArrayList<T> models, Context context) {
        this.models = models;
        this.context = context;
    }

    public void setModels(ArrayList<T> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public T getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return models.get(position).getId();
    }

    public void delete(long id) {
        for (int i = models.size() - 1; i >= 0; i--) {
            if (models.get(i).getId() == id) {
                models.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the model first, in place of any row with its id, as the newest saved one.
     */
    public void update(T model) {
        delete(model.getId());
        models.add(0, model);
        notifyDataSetChanged();
    }
}
