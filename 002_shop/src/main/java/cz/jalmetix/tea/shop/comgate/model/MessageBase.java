/*
 * Gives every message a JSON toString through Gson, including inherited fields.
 */
package cz.jalmetix.tea.shop.comgate.model;

import com.google.gson.Gson;

public class MessageBase {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
