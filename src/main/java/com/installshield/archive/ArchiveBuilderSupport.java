package com.installshield.archive;

/**
 * What the build hands to a bean while it builds. The build's caller supplies it; nothing here
 * calls a member of it.
 */
public interface ArchiveBuilderSupport {
}
