/*
 * Holds the settings for one game request dialog. The values are filled in through the nested
 * Builder and read by the Android service, which turns them into the SDK's GameRequestContent and
 * keeps the listener for the dialog's outcome. The Builder writes straight into a single instance,
 * and build() returns that same instance, so builder calls made after build() still change the
 * returned request. Data can be given as a string or produced by a JsonContentWriter that writes
 * into a libGDX JsonWriter.
 */
package com.jalbevio.commons.facebook;

import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

public class FacebookGameRequest
{
    /**
     * Both enums default to None, which the Android service maps to leaving the SDK setting unset.
     */
    private ActionType actionType = ActionType.None;
    private String data;
    private Filter filter = Filter.None;
    private String message;
    private String objectID;
    /**
     * Only the first element is sent to the SDK by the Android service.
     */
    private List<String> recipients;
    private List<String> suggestions;
    private String title;
    private FacebookGameRequestListener listener;

    /**
     * The order is significant: the Android service maps each constant after None by its ordinal
     * minus one onto the SDK's Filters list, so reordering or inserting constants changes the
     * mapping.
     */
    public enum Filter
    {
        None,
        AppUsers,
        AppNonUsers
    }

    /**
     * The same ordinal-minus-one mapping applies here against the SDK's ActionType list.
     */
    public enum ActionType
    {
        None,
        Send,
        AskFor,
        Turn
    }

    public ActionType getActionType()
    {
        return actionType;
    }

    public String getData()
    {
        return data;
    }

    public Filter getFilter()
    {
        return filter;
    }

    public String getMessage()
    {
        return message;
    }

    public String getObjectID()
    {
        return objectID;
    }

    public List<String> getRecipients()
    {
        return recipients;
    }

    public List<String> getSuggestions()
    {
        return suggestions;
    }

    public String getTitle()
    {
        return title;
    }

    public FacebookGameRequestListener getListener()
    {
        return listener;
    }

    public static class Builder
    {
        private final FacebookGameRequest content = new FacebookGameRequest();

        /**
         * Sets the action type of the game request.
         *
         * @param actionType The action type (None, Send, AskFor, Turn).
         * @return This builder object.
         */
        public Builder actionType(ActionType actionType)
        {
            this.content.actionType = actionType;

            return this;
        }

        public Builder data(String data)
        {
            this.content.data = data;

            return this;
        }

        public Builder data(JsonContentWriter data)
        {
            this.content.data = jsonWriterToString(data);

            return this;
        }

        public Builder filter(Filter filter)
        {
            this.content.filter = filter;

            return this;
        }

        public Builder message(String message)
        {
            this.content.message = message;

            return this;
        }

        public Builder objectID(String objectID)
        {
            this.content.objectID = objectID;

            return this;
        }

        public Builder recipients(List<String> recipients)
        {
            this.content.recipients = recipients;

            return this;
        }

        public Builder recipients(String...recipients)
        {
            // Arrays.asList gives a fixed-size list backed by the passed array, so later writes to
            // that array show through.
            this.content.recipients = Arrays.asList(recipients);

            return this;
        }

        public Builder suggestions(List<String> suggestions)
        {
            this.content.suggestions = suggestions;

            return this;
        }

        public Builder suggestions(String...suggestions)
        {
            this.content.suggestions = Arrays.asList(suggestions);

            return this;
        }

        public Builder title(String title)
        {
            this.content.title = title;

            return this;
        }

        public Builder listener(FacebookGameRequestListener listener)
        {
            this.content.listener = listener;

            return this;
        }

        public FacebookGameRequest build()
        {
            // No copy is made, so the builder and the returned request share one object.
            return this.content;
        }

        private String jsonWriterToString(JsonContentWriter data)
        {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);

            try
            {
                // The callback fills a JsonWriter over a StringWriter. If it throws IOException,
                // the error is printed and the text written so far becomes the data.
                data.write(jsonWriter);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                StreamUtils.closeQuietly(jsonWriter);
            }

            return stringWriter.toString();
        }

        public interface JsonContentWriter
        {
            void write(JsonWriter jsonWriter) throws IOException;
        }
    }
}
