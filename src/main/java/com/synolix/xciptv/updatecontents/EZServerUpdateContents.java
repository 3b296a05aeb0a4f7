package com.synolix.xciptv.updatecontents;

// Update contents for an EZServer panel: the code names no EZServer channel API, so it loads as XCUpdateContents does.
public class EZServerUpdateContents extends XCUpdateContents {
}
