package com.brisalin.stubs;

import com.brisalin.input.TextInputEventDispatcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TextInputEventDispatcher.textInput: the call goes to the Engine.
 */
@Implements(TextInputEventDispatcher.class)
public class ShadowTextInputEventDispatcher {

	@Implementation
	protected void textInput(String text) {
		Engine.call("textInput", text);
	}
}
