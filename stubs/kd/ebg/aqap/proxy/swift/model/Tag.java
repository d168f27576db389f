/*
 * Stand-in for the host platform's SWIFT Tag: a tag name and its value.
 */
package kd.ebg.aqap.proxy.swift.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Tag {

    private final String tagName;

    private final String tagValue;
}
