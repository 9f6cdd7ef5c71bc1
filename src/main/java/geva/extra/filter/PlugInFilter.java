package geva.extra.filter;

/** Marks the classes that filter an image. */
public interface PlugInFilter {
}
