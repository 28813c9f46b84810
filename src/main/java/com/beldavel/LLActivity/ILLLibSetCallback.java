package com.beldavel.LLActivity;

/**
 * Answers to Unity: the C# side implements this interface and hands it to the LL* entry points.
 */
public interface ILLLibSetCallback
{
	void OnCallback();

	void OnCallback(boolean messageBool);

	void OnCallback(int messageInt);

	void OnCallback(int messageInt, boolean messageBool);

	void OnCallback(String message);

	void OnCallback(String messageString, int messageInt);

	void OnCallback(String messageString, boolean messageBool);

	void OnCallback(String messageString1, String messageString2);

	void OnCallback(String messageString1, String messageString2, int messageInt);

	void OnCallback(String messageString1, String messageString2, boolean messageBool1, boolean messageBool2);
}
