package androidx.databinding;

/**
 * The app's merged mapper, looked up by DataBindingUtil: it hands each layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fentalor.stock.DataBinderMapperImpl());
  }
}
