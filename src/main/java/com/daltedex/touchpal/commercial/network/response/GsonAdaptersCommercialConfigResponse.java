package com.daltedex.touchpal.commercial.network.response;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

import org.immutables.value.Generated;

@Generated(from = "com.daltedex.touchpal.commercial.network.response", generator = "Gsons")
@javax.annotation.ParametersAreNonnullByDefault
public final class GsonAdaptersCommercialConfigResponse implements TypeAdapterFactory {
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (MagnifierTypeAdapter.supports(type)) {
      return (TypeAdapter<T>) new MagnifierTypeAdapter(gson);
    }
    if (InterceptTypeAdapter.supports(type)) {
      return (TypeAdapter<T>) new InterceptTypeAdapter(gson);
    }
    if (CommercialConfigResponseTypeAdapter.supports(type)) {
      return (TypeAdapter<T>) new CommercialConfigResponseTypeAdapter(gson);
    }
    if (SuggestTypeAdapter.supports(type)) {
      return (TypeAdapter<T>) new SuggestTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersCommercialConfigResponse(Magnifier, Intercept, CommercialConfigResponse, Suggest)";
  }

  private static class SuggestTypeAdapter extends TypeAdapter<CommercialConfigResponse.Suggest> {

    SuggestTypeAdapter(Gson gson) {
    }

    static boolean supports(TypeToken<?> type) {
      return (CommercialConfigResponse.Suggest.class == type.getRawType()) || (ImmutableSuggest.class == type.getRawType());
    }

    @Override
    public void write(JsonWriter writer, CommercialConfigResponse.Suggest value) throws IOException {
      if (value == null) {
        writer.nullValue();
      }
      else {
        writeSuggest(writer, value);
      }
    }

    @Override
    public CommercialConfigResponse.Suggest read(JsonReader reader) throws IOException {
      return readSuggest(reader);
    }

    private void writeSuggest(JsonWriter writer, CommercialConfigResponse.Suggest value) throws IOException {
      writer.beginObject();
      writer.name("layout");
      writer.value(value.layout());
      writer.name("word_cloud_url_template");
      writer.value(value.word_cloud_url_template());
      writer.name("brand_direct");
      writer.value(value.brand_direct());
      writer.name("brand_position");
      writer.value(value.brand_position());
      writer.name("url_template");
      writer.value(value.url_template());
      writer.name("search_provider");
      writer.value(value.search_provider());
      List<String> packageNameList = value.package_name_list();
      writer.name("package_name_list");
      writer.beginArray();
      for (String item : packageNameList) {
        writer.value(item);
      }
      writer.endArray();
      List<String> actionType = value.action_type();
      writer.name("action_type");
      writer.beginArray();
      for (String item : actionType) {
        writer.value(item);
      }
      writer.endArray();
      List<Integer> inputTypeList = value.input_type_list();
      writer.name("input_type_list");
      writer.beginArray();
      for (Integer item : inputTypeList) {
        writer.value(item.intValue());
      }
      writer.endArray();
      Optional<Integer> sugConf = value.sug_conf();
      if (sugConf.isPresent()) {
        writer.name("sug_conf");
        writer.value(sugConf.get().intValue());
      }
      else {
        if (writer.getSerializeNulls()) {
          writer.name("sug_conf");
          writer.nullValue();
        }
      }
      writer.endObject();
    }

    private CommercialConfigResponse.Suggest readSuggest(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      ImmutableSuggest.Builder builder = ImmutableSuggest.builder();
      reader.beginObject();
      while (reader.hasNext()) {
        readField(reader, builder);
      }
      reader.endObject();
      return builder.build();
    }

    // Picks the attribute by its first character before comparing the full name; unknown names are skipped.
    private void readField(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      String fieldName = reader.nextName();
      switch (fieldName.charAt(0)) {
      case 'a':
        if ("action_type".equals(fieldName)) {
          readActionType(reader, builder);
          return;
        }
        break;
      case 'b':
        if ("brand_direct".equals(fieldName)) {
          readBrandDirect(reader, builder);
          return;
        }
        if ("brand_position".equals(fieldName)) {
          readBrandPosition(reader, builder);
          return;
        }
        break;
      case 's':
        if ("search_provider".equals(fieldName)) {
          readSearchProvider(reader, builder);
          return;
        }
        if ("sug_conf".equals(fieldName)) {
          readSugConf(reader, builder);
          return;
        }
        break;
      case 'u':
        if ("url_template".equals(fieldName)) {
          readUrlTemplate(reader, builder);
          return;
        }
        break;
      case 'l':
        if ("layout".equals(fieldName)) {
          readLayout(reader, builder);
          return;
        }
        break;
      case 'w':
        if ("word_cloud_url_template".equals(fieldName)) {
          readWordCloudUrlTemplate(reader, builder);
          return;
        }
        break;
      case 'p':
        if ("package_name_list".equals(fieldName)) {
          readPackageNameList(reader, builder);
          return;
        }
        break;
      case 'i':
        if ("input_type_list".equals(fieldName)) {
          readInputTypeList(reader, builder);
          return;
        }
        break;
      default:
      }
      reader.skipValue();
    }

    private void readLayout(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      int layout = reader.nextInt();
      builder.setLayout(layout);
    }

    private void readWordCloudUrlTemplate(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      String wordCloudUrlTemplate = reader.nextString();
      builder.setWordCloudUrlTemplate(wordCloudUrlTemplate);
    }

    private void readBrandDirect(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      int brandDirect = reader.nextInt();
      builder.setBrandDirect(brandDirect);
    }

    private void readBrandPosition(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      int brandPosition = reader.nextInt();
      builder.setBrandPosition(brandPosition);
    }

    private void readUrlTemplate(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      String urlTemplate = reader.nextString();
      builder.setUrlTemplate(urlTemplate);
    }

    private void readSearchProvider(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      String searchProvider = reader.nextString();
      builder.setSearchProvider(searchProvider);
    }

    // A single value instead of an array is taken as a one-element list.
    private void readPackageNameList(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.BEGIN_ARRAY) {
        reader.beginArray();
        while (reader.hasNext()) {
          builder.addPackageNameList(reader.nextString());
        }
        reader.endArray();
      }
      else if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.addPackageNameList(reader.nextString());
      }
    }

    private void readActionType(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.BEGIN_ARRAY) {
        reader.beginArray();
        while (reader.hasNext()) {
          builder.addActionType(reader.nextString());
        }
        reader.endArray();
      }
      else if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.addActionType(reader.nextString());
      }
    }

    private void readInputTypeList(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.BEGIN_ARRAY) {
        reader.beginArray();
        while (reader.hasNext()) {
          builder.addInputTypeList(reader.nextInt());
        }
        reader.endArray();
      }
      else if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.addInputTypeList(reader.nextInt());
      }
    }

    private void readSugConf(JsonReader reader, ImmutableSuggest.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.setSugConf(reader.nextInt());
      }
    }
  }

  private static class CommercialConfigResponseTypeAdapter extends TypeAdapter<CommercialConfigResponse> {
    private final TypeAdapter<CommercialConfigResponse.Suggest> suggestAdapter;
    private final TypeAdapter<CommercialConfigResponse.Intercept> interceptAdapter;
    private final TypeAdapter<CommercialConfigResponse.Magnifier> magnifierAdapter;
    @SuppressWarnings("unused")
    public final CommercialConfigResponse.Suggest suggest = null;
    @SuppressWarnings("unused")
    public final CommercialConfigResponse.Intercept intercept = null;
    @SuppressWarnings("unused")
    public final CommercialConfigResponse.Magnifier magnifier = null;

    CommercialConfigResponseTypeAdapter(Gson gson) {
      this.suggestAdapter = gson.getAdapter(CommercialConfigResponse.Suggest.class);
      this.interceptAdapter = gson.getAdapter(CommercialConfigResponse.Intercept.class);
      this.magnifierAdapter = gson.getAdapter(CommercialConfigResponse.Magnifier.class);
    }

    static boolean supports(TypeToken<?> type) {
      return (CommercialConfigResponse.class == type.getRawType()) || (ImmutableCommercialConfigResponse.class == type.getRawType());
    }

    @Override
    public void write(JsonWriter writer, CommercialConfigResponse value) throws IOException {
      if (value == null) {
        writer.nullValue();
      }
      else {
        writeFields(writer, value);
      }
    }

    @Override
    public CommercialConfigResponse read(JsonReader reader) throws IOException {
      return readResponse(reader);
    }

    private void writeFields(JsonWriter writer, CommercialConfigResponse value) throws IOException {
      writer.beginObject();
      writer.name("aite");
      writer.value(value.aite());
      Optional<Long> interval = value.interval();
      if (interval.isPresent()) {
        writer.name("interval");
        writer.value(interval.get().longValue());
      }
      else {
        if (writer.getSerializeNulls()) {
          writer.name("interval");
          writer.nullValue();
        }
      }
      writer.name("suggest");
      suggestAdapter.write(writer, value.suggest());
      writer.name("intercept");
      interceptAdapter.write(writer, value.intercept());
      writer.name("magnifier");
      magnifierAdapter.write(writer, value.magnifier());
      writer.endObject();
    }

    private CommercialConfigResponse readResponse(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      ImmutableCommercialConfigResponse.Builder builder = ImmutableCommercialConfigResponse.builder();
      reader.beginObject();
      while (reader.hasNext()) {
        readField(reader, builder);
      }
      reader.endObject();
      return builder.build();
    }

    private void readField(JsonReader reader, ImmutableCommercialConfigResponse.Builder builder) throws IOException {
      String fieldName = reader.nextName();
      switch (fieldName.charAt(0)) {
      case 'a':
        if ("aite".equals(fieldName)) {
          readAite(reader, builder);
          return;
        }
        break;
      case 'i':
        if ("interval".equals(fieldName)) {
          readInterval(reader, builder);
          return;
        }
        if ("intercept".equals(fieldName)) {
          readIntercept(reader, builder);
          return;
        }
        break;
      case 's':
        if ("suggest".equals(fieldName)) {
          readSuggest(reader, builder);
          return;
        }
        break;
      case 'm':
        if ("magnifier".equals(fieldName)) {
          readMagnifier(reader, builder);
          return;
        }
        break;
      default:
      }
      reader.skipValue();
    }

    private void readAite(JsonReader reader, ImmutableCommercialConfigResponse.Builder builder) throws IOException {
      String aite = reader.nextString();
      builder.aite(aite);
    }

    private void readInterval(JsonReader reader, ImmutableCommercialConfigResponse.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.interval(reader.nextLong());
      }
    }

    private void readSuggest(JsonReader reader, ImmutableCommercialConfigResponse.Builder builder) throws IOException {
      builder.suggest(suggestAdapter.read(reader));
    }

    private void readIntercept(JsonReader reader, ImmutableCommercialConfigResponse.Builder builder) throws IOException {
      builder.intercept(interceptAdapter.read(reader));
    }

    private void readMagnifier(JsonReader reader, ImmutableCommercialConfigResponse.Builder builder) throws IOException {
      builder.magnifier(magnifierAdapter.read(reader));
    }
  }

  private static class InterceptTypeAdapter extends TypeAdapter<CommercialConfigResponse.Intercept> {

    InterceptTypeAdapter(Gson gson) {
    }

    static boolean supports(TypeToken<?> type) {
      return (CommercialConfigResponse.Intercept.class == type.getRawType()) || (ImmutableIntercept.class == type.getRawType());
    }

    @Override
    public void write(JsonWriter writer, CommercialConfigResponse.Intercept value) throws IOException {
      if (value == null) {
        writer.nullValue();
      }
      else {
        writeFields(writer, value);
      }
    }

    @Override
    public CommercialConfigResponse.Intercept read(JsonReader reader) throws IOException {
      return readIntercept(reader);
    }

    private void writeFields(JsonWriter writer, CommercialConfigResponse.Intercept value) throws IOException {
      writer.beginObject();
      writer.name("url_template");
      writer.value(value.url_template());
      writer.name("search_provider");
      writer.value(value.search_provider());
      Optional<String> goConf = value.go_conf();
      if (goConf.isPresent()) {
        writer.name("go_conf");
        writer.value(goConf.get());
      }
      else {
        if (writer.getSerializeNulls()) {
          writer.name("go_conf");
          writer.nullValue();
        }
      }
      List<String> packageNameList = value.package_name_list();
      writer.name("package_name_list");
      writer.beginArray();
      for (String item : packageNameList) {
        writer.value(item);
      }
      writer.endArray();
      List<String> actionType = value.action_type();
      writer.name("action_type");
      writer.beginArray();
      for (String item : actionType) {
        writer.value(item);
      }
      writer.endArray();
      List<Integer> inputTypeList = value.input_type_list();
      writer.name("input_type_list");
      writer.beginArray();
      for (Integer item : inputTypeList) {
        writer.value(item.intValue());
      }
      writer.endArray();
      writer.endObject();
    }

    private CommercialConfigResponse.Intercept readIntercept(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      ImmutableIntercept.Builder builder = ImmutableIntercept.builder();
      reader.beginObject();
      while (reader.hasNext()) {
        readField(reader, builder);
      }
      reader.endObject();
      return builder.build();
    }

    private void readField(JsonReader reader, ImmutableIntercept.Builder builder) throws IOException {
      String fieldName = reader.nextName();
      switch (fieldName.charAt(0)) {
      case 'a':
        if ("action_type".equals(fieldName)) {
          readActionType(reader, builder);
          return;
        }
        break;
      case 's':
        if ("search_provider".equals(fieldName)) {
          readSearchProvider(reader, builder);
          return;
        }
        break;
      case 'u':
        if ("url_template".equals(fieldName)) {
          readUrlTemplate(reader, builder);
          return;
        }
        break;
      case 'g':
        if ("go_conf".equals(fieldName)) {
          readGoConf(reader, builder);
          return;
        }
        break;
      case 'p':
        if ("package_name_list".equals(fieldName)) {
          readPackageNameList(reader, builder);
          return;
        }
        break;
      case 'i':
        if ("input_type_list".equals(fieldName)) {
          readInputTypeList(reader, builder);
          return;
        }
        break;
      default:
      }
      reader.skipValue();
    }

    private void readUrlTemplate(JsonReader reader, ImmutableIntercept.Builder builder) throws IOException {
      String urlTemplate = reader.nextString();
      builder.url_template(urlTemplate);
    }

    private void readSearchProvider(JsonReader reader, ImmutableIntercept.Builder builder) throws IOException {
      String searchProvider = reader.nextString();
      builder.search_provider(searchProvider);
    }

    private void readGoConf(JsonReader reader, ImmutableIntercept.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.go_conf(reader.nextString());
      }
    }

    private void readPackageNameList(JsonReader reader, ImmutableIntercept.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.BEGIN_ARRAY) {
        reader.beginArray();
        while (reader.hasNext()) {
          builder.addPackage_name_list(reader.nextString());
        }
        reader.endArray();
      }
      else if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.addPackage_name_list(reader.nextString());
      }
    }

    private void readActionType(JsonReader reader, ImmutableIntercept.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.BEGIN_ARRAY) {
        reader.beginArray();
        while (reader.hasNext()) {
          builder.addAction_type(reader.nextString());
        }
        reader.endArray();
      }
      else if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.addAction_type(reader.nextString());
      }
    }

    private void readInputTypeList(JsonReader reader, ImmutableIntercept.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.BEGIN_ARRAY) {
        reader.beginArray();
        while (reader.hasNext()) {
          builder.addInput_type_list(reader.nextInt());
        }
        reader.endArray();
      }
      else if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.addInput_type_list(reader.nextInt());
      }
    }
  }

  private static class MagnifierTypeAdapter extends TypeAdapter<CommercialConfigResponse.Magnifier> {

    MagnifierTypeAdapter(Gson gson) {
    }

    static boolean supports(TypeToken<?> type) {
      return (CommercialConfigResponse.Magnifier.class == type.getRawType()) || (ImmutableMagnifier.class == type.getRawType());
    }

    @Override
    public void write(JsonWriter writer, CommercialConfigResponse.Magnifier value) throws IOException {
      if (value == null) {
        writer.nullValue();
      }
      else {
        writeFields(writer, value);
      }
    }

    @Override
    public CommercialConfigResponse.Magnifier read(JsonReader reader) throws IOException {
      return readMagnifier(reader);
    }

    private void writeFields(JsonWriter writer, CommercialConfigResponse.Magnifier value) throws IOException {
      writer.beginObject();
      writer.name("url_template");
      writer.value(value.url_template());
      writer.name("search_provider");
      writer.value(value.search_provider());
      List<String> packageNameList = value.package_name_list();
      writer.name("package_name_list");
      writer.beginArray();
      for (String item : packageNameList) {
        writer.value(item);
      }
      writer.endArray();
      writer.endObject();
    }

    private CommercialConfigResponse.Magnifier readMagnifier(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      ImmutableMagnifier.Builder builder = ImmutableMagnifier.builder();
      reader.beginObject();
      while (reader.hasNext()) {
        readField(reader, builder);
      }
      reader.endObject();
      return builder.build();
    }

    private void readField(JsonReader reader, ImmutableMagnifier.Builder builder) throws IOException {
      String fieldName = reader.nextName();
      switch (fieldName.charAt(0)) {
      case 's':
        if ("search_provider".equals(fieldName)) {
          readSearchProvider(reader, builder);
          return;
        }
        break;
      case 'u':
        if ("url_template".equals(fieldName)) {
          readUrlTemplate(reader, builder);
          return;
        }
        break;
      case 'p':
        if ("package_name_list".equals(fieldName)) {
          readPackageNameList(reader, builder);
          return;
        }
        break;
      default:
      }
      reader.skipValue();
    }

    private void readUrlTemplate(JsonReader reader, ImmutableMagnifier.Builder builder) throws IOException {
      String urlTemplate = reader.nextString();
      builder.url_template(urlTemplate);
    }

    private void readSearchProvider(JsonReader reader, ImmutableMagnifier.Builder builder) throws IOException {
      String searchProvider = reader.nextString();
      builder.search_provider(searchProvider);
    }

    private void readPackageNameList(JsonReader reader, ImmutableMagnifier.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.BEGIN_ARRAY) {
        reader.beginArray();
        while (reader.hasNext()) {
          builder.addPackage_name_list(reader.nextString());
        }
        reader.endArray();
      }
      else if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      }
      else {
        builder.addPackage_name_list(reader.nextString());
      }
    }
  }
}
