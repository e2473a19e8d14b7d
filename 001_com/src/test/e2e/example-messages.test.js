// The library's message boxes on the example page.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result } = require('./example');

test('a message box from a message XML shows its message', () => withPage(async (page) => {
	await page.click('#example-messagebox');
	await page.click('.x-window:has-text("12 documents imported.") button:has-text("OK")');
	await result(page, 'ok');
}));

test('confirm answers the button clicked', () => withPage(async (page) => {
	await page.click('#example-confirm');
	await page.click('.x-window:has-text("Delete the document?") button:has-text("No")');
	assert.match(await result(page, 'no'), /CONFIRM no/);
}));

test('prompt gives back the value typed', () => withPage(async (page) => {
	await page.click('#example-prompt');
	await page.fill('.x-window:has-text("New name") input', 'Hermes');
	await page.click('.x-window:has-text("New name") button:has-text("OK")');
	assert.match(await result(page, 'Hermes'), /PROMPT ok: Hermes/);
}));

test('a failed call shows the error box with the fault\'s text', () => withPage(async (page) => {
	await page.click('#example-failure');
	await page.waitForSelector('.x-window:has-text("0900000000000bad does not exist.")', { timeout: 10000 });
}));
