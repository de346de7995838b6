/*
 * Declares callbacks that each write one JSON token through a Jackson JsonGenerator: object and
 * array delimiters, field names, strings, ints, nulls and raw content. Only writeIntValue and
 * writeIntField receive their value as an argument; the other methods take nothing but the
 * generator. Every method may throw IOException or JsonGenerationException.
 */
package app.login;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public interface JsonValueWriter {
    void writeEndObject(JsonGenerator generator) throws IOException, JsonGenerationException;

    void writeStartObject(JsonGenerator generator) throws IOException, JsonGenerationException;

    void writeStartArray(JsonGenerator generator) throws IOException, JsonGenerationException;

    void writeIntValue(JsonGenerator generator, int value) throws IOException, JsonGenerationException;

    void writeEndArray(JsonGenerator generator) throws IOException, JsonGenerationException;

    void writeIntField(JsonGenerator generator, int value) throws IOException, JsonGenerationException;

    void writeNull(JsonGenerator generator) throws IOException, JsonGenerationException;

    void writeString(JsonGenerator generator) throws IOException, JsonGenerationException;

    void writeFieldName(JsonGenerator generator) throws IOException, JsonGenerationException;

    void writeRaw(JsonGenerator generator) throws IOException, JsonGenerationException;
}
