/*
 * Base for models that wrap a JSON object, which subclasses reach through a protected field.
 */
package com.ak.torch.core.model;

import com.ak.torch.base.model.TemplateLists;

import org.json.JSONObject;

public abstract class JsonModel implements TemplateLists {
    protected JSONObject json;

    public JsonModel(JSONObject json) {
        this.json = json;
    }

}
