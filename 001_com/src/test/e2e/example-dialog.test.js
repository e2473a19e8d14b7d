// The dialog built from D2 dialog XML on the example page.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result } = require('./example');

const dialog = '.x-window:has-text("New document")';

test('OK hands the values of the filled dialog to the IDialog', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.fill('#object_name input', 'Apollo plan');
	await page.fill('#code input', 'APO-001');
	await page.click(`${dialog} button:has-text("OK")`);
	const lines = await result(page, 'dialog buttonOk');
	assert.match(lines, /object_name=Apollo plan/);
	assert.match(lines, /code=APO-001/);
}));

test('OK with the required field empty is refused with the library\'s message', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.click(`${dialog} button:has-text("OK")`);
	await page.waitForSelector('.x-window:has-text("Name is required.")');
	assert.strictEqual(await page.isVisible('#object_name'), true);
}));
